/*
 * Adapts Android's MediaPlayer to the VideoPlayer interface. Playback calls go straight to one
 * MediaPlayer. Each listener setter installs a MediaPlayer callback that forwards the event with
 * this wrapper, not the raw player, as the source. The usual MediaPlayer order applies: set the
 * data source and surface, call prepareAsync, start after the prepared callback, and release when
 * done.
 */
package app.chat.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.lanrebex.umeapp.moudule.im.UIKitVideoView;

import java.io.IOException;

public class MediaPlayerWrapper implements VideoPlayer {
    /**
     * One player is created with the wrapper and used for its whole life; once released it cannot
     * be used again.
     */
    public MediaPlayer player = new MediaPlayer();

    @Override
    public void setCompletionListener(CompletionListener listener) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Expects a UIKitVideoView.CompletionHandler; the cast happens when the event
                // fires, not when the listener is set, and the other handler setters do the same.
                UIKitVideoView.CompletionHandler handler = (UIKitVideoView.CompletionHandler) listener;
                handler.onCompletion(MediaPlayerWrapper.this);
            }
        });
    }

    @Override
    public void setInfoListener(InfoListener listener) {
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                UIKitVideoView.InfoHandler handler = (UIKitVideoView.InfoHandler) listener;
                handler.onInfo(MediaPlayerWrapper.this, what, extra);
                // Returning false tells MediaPlayer the info event was not handled.
                return false;
            }
        });
    }

    @Override
    public void setErrorListener(ErrorListener listener) {
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                UIKitVideoView.ErrorHandler handler = (UIKitVideoView.ErrorHandler) listener;
                handler.onError(MediaPlayerWrapper.this, what, extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
    }

    @Override
    public void setVideoSizeChangedListener(VideoSizeListener listener) {
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                UIKitVideoView.SizeChangeHandler handler = (UIKitVideoView.SizeChangeHandler) listener;
                handler.onVideoSizeChanged(MediaPlayerWrapper.this, width, height);
            }
        });
    }

    @Override
    public void setPreparedListener(PreparedListener listener) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Unlike the other setters, the prepared listener is called directly with no cast.
                listener.onPrepared(MediaPlayerWrapper.this);
            }
        });
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void prepareAsync() {
        // Returns at once; readiness arrives through the prepared listener.
        player.prepareAsync();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void release() {
        player.release();
    }
}
