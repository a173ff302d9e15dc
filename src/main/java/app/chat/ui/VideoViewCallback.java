/*
 * Callbacks to confirm or reset state, focus at a point, play a video and show a picture.
 */
package app.chat.ui;

import android.graphics.Bitmap;

public interface VideoViewCallback {
    void confirmState(int state);

    boolean handlerFoucs(float x, float y);

    void playVideo(Bitmap firstFrame, String url);

    void resetState(int type);

    void showPicture(Bitmap bitmap, boolean isVertical);
}
