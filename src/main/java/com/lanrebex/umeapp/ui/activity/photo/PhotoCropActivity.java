/*
 * Builds a crop screen around a CropImageView. onCreate sizes a rectangular focus box from the
 * screen, loads the image synchronously through Glide, rotates it by its stored orientation and
 * shows it. Tapping the header's right text calls saveCroppedImage, which shows a loading dialog
 * and asks the view to write the crop into the cache's "crop" folder. The view reports back
 * through onBitmapSaveStart, which closes the dialog, and through onBitmapSaveComplete, which
 * hands the file's path back and finishes. startForResult launches it with the source path in the
 * extra.
 */
package com.lanrebex.umeapp.ui.activity.photo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import app.rx.hooks.AppUtilsKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import app.util.DialogUtil;

import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.base.App;
import com.lanrebex.umeapp.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.utils.ImageUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Crops the image whose path arrives in the "imgPath" extra. It returns the saved crop's absolute
 * path under the same key with RESULT_OK. An empty path, or an image that does not load, finishes at
 * once with no result set.
 */
public class PhotoCropActivity extends BaseActivity implements CropImageView.OnBitmapSaveCompleteListener {
    /**
     * Assigned in onCreate only after a non-empty path arrives, so it stays null when the activity
     * finishes early; saveCroppedImage reads its focus size.
     */
    public CropImageView cropImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_crop_image);
        setActivityTitleText(getString(R.string.photo_crop_edit_photo));
        setActivityRightText(getString(R.string.photo_crop_right_ok));
        setActivityHeadBarHeight(AppUtilsKt.dpFromWindow(this, 44.0F));
        String imgPath = getIntent().getStringExtra("imgPath");
        if (TextUtils.isEmpty(imgPath)) {
            finish();
            return;
        }

        cropImageView = (CropImageView) findViewById(R.id.photosCrop_CropImageView);
        cropImageView.setOnBitmapSaveCompleteListener(this);
        cropImageView.setFocusStyle(CropImageView.Style.RECTANGLE);
        // The focus box width is the screen width minus dpFromWindow(56), which leaves a margin
        // beside the box.
        int screenWidth = AppUtilsKt.getScreenWidth(App.Companion.appContext());
        int width = screenWidth - AppUtilsKt.dpFromWindow(this, 56.0F);
        cropImageView.setFocusWidth(width);
        // The focus height is the real screen height less the status bar, the theme's action bar
        // size and dpFromWindow(46). For example, 2340 - 80 - 147 - 138 = 1975 when dpFromWindow
        // gives 138. Either inset counts as zero when its resource or attribute is not found.
        int screenHeight = 0;
        Context context = App.Companion.appContext();
        if (context != null) {
            screenHeight = AppUtilsKt.getRealScreenSize(context)[1];
        }
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        screenHeight -= result;

        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        screenHeight -= actionBarHeight + AppUtilsKt.dpFromWindow(this, 46.0F);
        cropImageView.setFocusHeight(screenHeight);

        //Android 9及以上的content路径直接加载，其他路径加上file://前缀
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !imgPath.startsWith("content")) {
            imgPath = "file://" + imgPath;
        }

        DialogUtil.dismissLoading();
        // Waits for the decoded bitmap before going on; null covers both a failed load and an
        // interrupted wait.
        Bitmap bitmap = loadBitmap(this, imgPath);
        if (bitmap == null) {
            ToastUtil.toastShortMessage(getString(R.string.user_portrait_crop_failed));
            finish();
            return;
        }
        //裁剪图片有时会被旋转，解决异常操作
        int rotateDegree = ImageUtil.getBitmapDegree(getIntent().getStringExtra("imgPath")); //根据图片路径获取到图片旋转角度，注意这里传入path
        Matrix matrix = new Matrix();
        // Only 90, 180 and 270 degrees rotate the bitmap. Any other value leaves the matrix at
        // identity, so the copy below is unrotated.
        if (rotateDegree == 90) {
            matrix.postRotate(90);
        } else if (rotateDegree == 180) {
            matrix.postRotate(180);
        } else if (rotateDegree == 270) {
            matrix.postRotate(270);
        }
        // Copies the whole bitmap through the matrix with filtering on; for 90 and 270 degrees the
        // copy's width and height swap.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);//旋转后的图片
        cropImageView.setImageBitmap(newBitmap);

        // Nothing is cropped until the header's right text is tapped.
        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCrop(PhotoCropActivity.this);
            }
        });
    }

    /**
     * Static route into saveCroppedImage, used by the right-text click handler.
     */
    public static void confirmCrop(PhotoCropActivity activity) {
        activity.saveCroppedImage();
    }

    /**
     * Called by CropImageView once the crop file is written; it closes the loading dialog again
     * before handing the path back and finishing.
     */
    @Override
    public void onBitmapSaveComplete(File file) {
        DialogUtil.dismissLoading();
        Intent intent = new Intent();
        intent.putExtra("imgPath", file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The caller reads the crop's path from the "imgPath" extra in onActivityResult under
     * requestCode.
     */
    public static void startForResult(Activity activity, String imgPath, int requestCode) {
        Intent intent = new Intent(activity, PhotoCropActivity.class);
        intent.putExtra("imgPath", imgPath);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The crop folder is reused if it already exists. When it is neither a directory nor
     * creatable, no save is started. The size passed is the focus box size set in onCreate.
     */
    public final void saveCroppedImage() {
        DialogUtil.showLoading(this);
        File directory = new File(getCacheDir(), "crop");
        if (directory.isDirectory() || directory.mkdirs()) {
            try {
                cropImageView.saveBitmapToFile(directory, cropImageView.getFocusWidth(), cropImageView.getFocusHeight(), true);
            } catch (Exception e) {
                // An exception thrown while starting the save only shows a toast, and the activity
                // stays open.
                ToastUtil.toastShortMessage(App.Companion.appContext().getString(R.string.user_portrait_crop_failed));
            }
        }
    }

    @Override
    public void onBitmapSaveStart(File image){
        DialogUtil.dismissLoading();
    }

    /**
     * Glide's FutureTarget must not be waited on from the main thread, so a new thread runs get()
     * inside a FutureTask while the caller waits on that task. Returns null for an empty url, an
     * interrupted wait or a failed load.
     */
    public Bitmap loadBitmap(final Context context, String fileUrl) {

        if (TextUtils.isEmpty(fileUrl)) {
            return null;
        }

        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
        request = request.load(fileUrl);
        final FutureTarget<Bitmap> futureTarget = request.submit();
        Callable<Bitmap> callable = new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws InterruptedException, ExecutionException {
                return futureTarget.get();
            }
        };

        FutureTask<Bitmap> task = new FutureTask<>(callable);
        new Thread(task).start();

        try {
            return task.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }
}
