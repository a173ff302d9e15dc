/*
 * Plays one video into a TextureView and sizes itself to the video's aspect ratio. Playback needs
 * both a URI and a Surface, which can arrive in either order from setVideoURI and
 * onSurfaceTextureAvailable. Each of these calls openVideo, which returns early until both are
 * set. It then replaces any earlier player, prepares the new one asynchronously and starts it once
 * prepared. Video size reports trigger a new layout pass through onMeasure, and losing the texture
 * stops the player and drops both player and surface.
 */
package com.lanrebex.umeapp.moudule.im;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.ui.MediaPlayerWrapper;
import app.chat.ui.VideoPlayer;

import java.io.IOException;

/**
 * Plays a chat video: set its address, and it starts once prepared; its size follows the video's.
 */
public class UIKitVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = UIKitVideoView.class.getSimpleName();

    /**
     * Each handler interface extends a VideoPlayer listener with the same callback; openVideo
     * hands anonymous instances of them to the player.
     */
    public interface CompletionHandler extends VideoPlayer.CompletionListener {
        void onCompletion(VideoPlayer player);
    }

    public interface InfoHandler extends VideoPlayer.InfoListener {
        void onInfo(VideoPlayer player, int what, int extra);
    }

    public interface ErrorHandler extends VideoPlayer.ErrorListener {
        void onError(VideoPlayer player, int what, int extra);
    }

    public interface SizeChangeHandler extends VideoPlayer.VideoSizeListener {
        void onVideoSizeChanged(VideoPlayer player, int width, int height);
    }

    private VideoPlayer player;
    private Uri uri;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;

    public UIKitVideoView(Context context) {
        this(context, null);
    }

    public UIKitVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        openVideo();
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    private void openVideo() {
        // Whichever of the URI and the surface arrives second starts playback; the earlier call
        // just returns.
        if (uri == null || surface == null) {
            return;
        }
        // Stops and releases the player for an earlier URI, so only one player draws into the
        // surface.
        stop();
        player = new MediaPlayerWrapper();
        player.setPreparedListener(new VideoPlayer.PreparedListener() {
            @Override
            public void onPrepared(VideoPlayer p) {
                p.start();
            }
        });
        player.setVideoSizeChangedListener(new SizeChangeHandler() {
            @Override
            public void onVideoSizeChanged(VideoPlayer p, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                // A new pass through onMeasure fits the view to the reported size.
                requestLayout();
            }
        });
        player.setErrorListener(new ErrorHandler() {
            @Override
            public void onError(VideoPlayer p, int what, int extra) {
                Log.w(TAG, "video error " + what + "/" + extra);
            }
        });
        player.setInfoListener(new InfoHandler() {
            @Override
            public void onInfo(VideoPlayer p, int what, int extra) {
            }
        });
        player.setCompletionListener(new CompletionHandler() {
            @Override
            public void onCompletion(VideoPlayer p) {
            }
        });
        // A failure here is only logged. The player stays assigned but is never prepared, so
        // nothing plays until the next openVideo replaces it.
        try {
            player.setDataSource(getContext(), uri);
            player.setSurface(surface);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "video could not be opened: " + e.getMessage());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no video size yet the default is 0. An UNSPECIFIED spec therefore measures 0, while
        // EXACTLY or AT_MOST takes the offered size.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // Keeps the video's aspect ratio inside the space given.
        if (videoWidth > 0 && videoHeight > 0) {
            // Compares the two ratios by cross-multiplying, to stay in integers. A 1280x720 video
            // in a 1080x1920 space gives 1280*1920 > 1080*720, so the height shrinks to
            // 1080*720/1280 = 607 and the width stays. A taller video shrinks the width instead.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        stop();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself. surface is
        // cleared, so openVideo waits for a new texture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }
}
