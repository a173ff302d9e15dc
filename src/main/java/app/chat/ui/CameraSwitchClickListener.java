/*
 * Switches the camera of the given camera view when clicked.
 */
package app.chat.ui;

import android.view.View;

import com.lanrebex.umeapp.moudule.im.JCameraView;

public class CameraSwitchClickListener implements View.OnClickListener {
    public final JCameraView cameraView;
    public CameraSwitchClickListener(JCameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onClick(View v) {
        // Passes the preview surface holder and the camera id read at click time.
        cameraView.camera.switchCamera(cameraView.surfaceView.getHolder(), cameraView.cameraId);
    }
}
