/* Stand-in for ZoomPreviewPicture (com.previewlibrary, not served by the registry): one picture (or video) to preview */
package com.previewlibrary.enitity;

import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    /** The video's address, or null for a picture. */
    String getVideoUrl();
}
