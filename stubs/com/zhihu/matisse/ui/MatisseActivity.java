/* Stand-in for Matisse (com.zhihu.matisse, not served by the registry): the picker. It lists the device's photos and videos of the chosen types (the files under the shared DCIM, Pictures, Movies and Download folders, newest first) in a grid; tapping ticks or unticks one, up to the maximum, and Apply returns their paths under "extra_result_selection_path" and their uris under "extra_result_selection" */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";

    private SelectionSpec mSpec;
    private final List<File> mMedia = new ArrayList<>();
    private final ArrayList<File> mSelected = new ArrayList<>();
    private Button mApply;
    private CheckBox mOriginal;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSpec = SelectionSpec.getInstance();
        if (mSpec.themeId != 0) {
            setTheme(mSpec.themeId);
        }
        super.onCreate(savedInstanceState);
        loadMedia();
        float density = getResources().getDisplayMetrics().density;
        final int cell = (int) (96 * density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(mMedia.isEmpty() ? "No media yet" : "Photos and videos");
        title.setTextSize(18);
        title.setPadding((int) (16 * density), (int) (12 * density), 0, (int) (12 * density));
        root.addView(title);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mMedia.size();
            }

            @Override
            public Object getItem(int position) {
                return mMedia.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                File file = mMedia.get(position);
                LinearLayout item = new LinearLayout(MatisseActivity.this);
                item.setOrientation(LinearLayout.VERTICAL);
                item.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView thumbnail = new ImageView(MatisseActivity.this);
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumbnail.setBackgroundColor(Color.DKGRAY);
                item.addView(thumbnail, new LinearLayout.LayoutParams(cell, cell));
                // With no image engine, the cell stays a plain grey square. Matisse's own spec
                // falls back to its Glide engine, so it always has one.
                if (mSpec.imageEngine != null) {
                    mSpec.imageEngine.loadThumbnail(MatisseActivity.this, cell, null, thumbnail, Uri.fromFile(file));
                }
                CheckBox check = new CheckBox(MatisseActivity.this);
                int order = mSelected.indexOf(file);
                check.setChecked(order >= 0);
                check.setText(mSpec.countable && order >= 0 ? (order + 1) + ". " + file.getName() : file.getName());
                check.setOnClickListener(v -> toggle(file));
                item.addView(check);
                item.setOnClickListener(v -> toggle(file));
                return item;
            }
        };
        grid.setAdapter(mAdapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottom = new LinearLayout(this);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        mOriginal = new CheckBox(this);
        mOriginal.setText("Original");
        mOriginal.setVisibility(mSpec.originalable ? View.VISIBLE : View.GONE);
        mOriginal.setOnClickListener(v -> checkOriginalSize());
        bottom.addView(mOriginal, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mApply = new Button(this);
        mApply.setOnClickListener(v -> apply());
        bottom.addView(mApply);
        root.addView(bottom);
        setContentView(root);
        updateApply();
    }

    private void loadMedia() {
        String[] folders = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES,
                Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS};
        for (String folder : folders) {
            collect(Environment.getExternalStoragePublicDirectory(folder));
        }
        mMedia.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else {
                for (MimeType type : mSpec.mimeTypeSet) {
                    if (type.checkType(file.getName())) {
                        mMedia.add(file);
                        break;
                    }
                }
            }
        }
    }

    private void toggle(File file) {
        if (mSelected.contains(file)) {
            mSelected.remove(file);
        } else if (mSelected.size() >= mSpec.maxSelectable) {
            Toast.makeText(this, "You can only select up to " + mSpec.maxSelectable + " media files",
                    Toast.LENGTH_SHORT).show();
        } else {
            mSelected.add(file);
        }
        checkOriginalSize();
        updateApply();
        mAdapter.notifyDataSetChanged();
    }

    /** Turns "Original" off when a chosen file is over the size limit for originals. */
    private void checkOriginalSize() {
        if (!mOriginal.isChecked() || mSpec.originalMaxSize <= 0) {
            return;
        }
        for (File file : mSelected) {
            if (file.length() > mSpec.originalMaxSize * 1024L * 1024L) {
                mOriginal.setChecked(false);
                Toast.makeText(this, file.getName() + " is over " + mSpec.originalMaxSize + " MB; originals are off",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    private void updateApply() {
        mApply.setText(mSelected.isEmpty() ? "Apply" : "Apply (" + mSelected.size() + ")");
        mApply.setEnabled(!mSelected.isEmpty());
    }

    private void apply() {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (File file : mSelected) {
            // These are file Uris built from the scanned files. Matisse returns content Uris of
            // the media store's rows instead.
            uris.add(Uri.fromFile(file));
            paths.add(file.getAbsolutePath());
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        result.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, mOriginal.isChecked());
        setResult(RESULT_OK, result);
        finish();
    }
}
