/* Stand-in for ZoomPreviewPicture (com.previewlibrary, not served by the registry): told whether the picture of a preview page loaded */
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public interface MySimpleTarget {
    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
