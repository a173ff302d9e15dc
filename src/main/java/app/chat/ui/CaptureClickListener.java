/*
 * Forwards a view click to the click callback of a capture layout, and does nothing when that
 * callback is unset.
 */
package app.chat.ui;

import android.view.View;

import com.lanrebex.umeapp.moudule.im.CaptureLayout;

public class CaptureClickListener implements View.OnClickListener {
    public final CaptureLayout layout;

    public CaptureClickListener(CaptureLayout captureLayout) {
        this.layout = captureLayout;
    }

    @Override
    public void onClick(View v) {
        // The callback is read at click time, so one set after construction is still used.
        ClickCallback callback = layout.clickCallback;
        if(callback != null)
            callback.onClick();
    }
}
