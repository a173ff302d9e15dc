/* Stand-in for ZoomPreviewPicture (com.previewlibrary, not served by the registry): opens the full-screen preview of a list of pictures */
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

public final class GPreviewBuilder {
    public enum IndicatorType {
        Dot, Number
    }

    private final Activity mContext;
    private final Intent intent = new Intent();

    private GPreviewBuilder(Activity activity) {
        mContext = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> imgUrls) {
        intent.putParcelableArrayListExtra("imagePaths", new ArrayList<Parcelable>(imgUrls));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        intent.putExtra("position", currentIndex);
        return this;
    }

    /** true closes the preview on a tap on the picture. */
    public GPreviewBuilder setSingleFling(boolean isSingleFling) {
        intent.putExtra("isSingleFling", isSingleFling);
        return this;
    }

    /** Drag-to-close (not offered here: the preview closes on tap or back). */
    public GPreviewBuilder setDrag(boolean isDrag) {
        intent.putExtra("isDrag", isDrag);
        return this;
    }

    /** true shows the page indicator. */
    public GPreviewBuilder setSingleShowType(boolean isShow) {
        intent.putExtra("isShow", isShow);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra("type", type);
        return this;
    }

    public void start() {
        intent.setClass(mContext, GPreviewActivity.class);
        BasePhotoFragment.listener = null;
        mContext.startActivity(intent);
        mContext.overridePendingTransition(0, 0);
    }
}
