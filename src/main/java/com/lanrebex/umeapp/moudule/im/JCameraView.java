/*
 * Shows a live camera preview that fills the view, with a switch button in the top end corner. The
 * surface callbacks drive the camera: creating the surface opens the camera in cameraId on it, and
 * destroying the surface closes the camera. CameraMachine, an inner class, owns the single open
 * Camera. It writes cameraId back only after a camera opens fully, so a reopen after the surface
 * returns uses the last camera that worked.
 */
package com.lanrebex.umeapp.moudule.im;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanrebex.umeapp.R;

import app.chat.ui.CameraSwitchClickListener;

import java.io.IOException;

/**
 * The camera preview of the photo and video capture: it shows the back camera while its surface
 * exists, and its switch button turns to the other camera (CameraSwitchClickListener).
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = JCameraView.class.getSimpleName();

    public final CameraMachine camera = new CameraMachine();
    public SurfaceView surfaceView;
    /** The camera showing now (Camera.CameraInfo.CAMERA_FACING_BACK or _FRONT). */
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView switchButton = new TextView(context);
        switchButton.setText(R.string.camera_switch);
        switchButton.setTextColor(0xFFFFFFFF);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        switchButton.setPadding(padding, padding, padding, padding);
        // The listener gets the whole view, so it can reach camera, surfaceView and cameraId
        // through their public fields.
        switchButton.setOnClickListener(new CameraSwitchClickListener(this));
        addView(switchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera.open(holder, cameraId);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera while nothing shows its frames; surfaceCreated opens it again.
        camera.close();
    }

    /** Opens a camera and shows its preview on a surface. */
    public class CameraMachine {
        private Camera device;

        void open(SurfaceHolder holder, int id) {
            // Any camera still held is released first, since android.hardware.Camera lets only one
            // client hold a camera at a time.
            close();
            try {
                device = Camera.open(id);
                device.setPreviewDisplay(holder);
                device.startPreview();
                // Set only after the preview starts, so after a failed open cameraId still names
                // the previous camera.
                cameraId = id;
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "camera " + id + " could not be opened: " + e.getMessage());
                // If Camera.open succeeded but the preview failed, this releases the half-opened
                // device. If Camera.open itself threw, device is already null and nothing happens.
                close();
            }
        }

        void close() {
            if (device != null) {
                device.stopPreview();
                device.release();
                device = null;
            }
        }

        /** Turns from the camera currentId to the other one. */
        public void switchCamera(SurfaceHolder holder, int currentId) {
            // From the back camera this opens the front one; from any other id it opens the back
            // one.
            open(holder, currentId == Camera.CameraInfo.CAMERA_FACING_BACK
                    ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        }
    }
}
