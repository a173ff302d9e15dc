/* Stand-in for ZoomPreviewPicture (com.previewlibrary, not served by the registry): told to play the video of a preview page */
package com.previewlibrary.loader;

public interface VideoClickListener {
    void onPlayerVideo(String url);
}
