/* Stand-in for ZoomPreviewPicture (com.previewlibrary, not served by the registry): one page of the preview: the picture, loaded by the app's loader, full size on black; a tap closes the preview when asked to, and a video page offers Play */
package com.previewlibrary.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.MySimpleTarget;
import com.previewlibrary.loader.VideoClickListener;

public class BasePhotoFragment extends Fragment {
    /** Plays a video page's video; with none set, video pages show only their picture. */
    public static VideoClickListener listener;

    private ImageView imageView;

    public static BasePhotoFragment getInstance(IThumbViewInfo item, boolean isSingleFling) {
        BasePhotoFragment fragment = new BasePhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_item", item);
        args.putBoolean("isSingleFling", isSingleFling);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IThumbViewInfo item = requireArguments().getParcelable("key_item");
        FrameLayout root = new FrameLayout(requireContext());
        root.setBackgroundColor(Color.BLACK);
        // A plain ImageView with FIT_CENTER, so in this stub the page cannot be pinch-zoomed,
        // unlike the library's preview page, which lets the picture be zoomed.
        imageView = new ImageView(requireContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (requireArguments().getBoolean("isSingleFling")) {
            root.setOnClickListener(v -> requireActivity().finish());
        }
        if (item != null && !TextUtils.isEmpty(item.getVideoUrl()) && listener != null) {
            TextView play = new TextView(requireContext());
            play.setText("Play");
            play.setTextColor(Color.WHITE);
            play.setTextSize(20);
            play.setOnClickListener(v -> listener.onPlayerVideo(item.getVideoUrl()));
            root.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (item != null && ZoomMediaLoader.getInstance().getLoader() != null) {
            ZoomMediaLoader.getInstance().getLoader().displayImage(this, item.getUrl(), imageView, new MySimpleTarget() {
                @Override
                public void onResourceReady() {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (errorDrawable != null) {
                        imageView.setImageDrawable(errorDrawable);
                    }
                }
            });
        }
        return root;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (ZoomMediaLoader.getInstance().getLoader() != null) {
            ZoomMediaLoader.getInstance().getLoader().onStop(this);
        }
    }
}
