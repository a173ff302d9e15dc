/*
 * Lists what the chat video view calls on a player: setting a source and surface, preparing,
 * starting, pausing, stopping, releasing, and reading the video size. Of the listener types, only
 * PreparedListener declares a callback.
 */
package app.chat.ui;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;

/**
 * A video player as the chat's video view drives it (MediaPlayerWrapper plays through Android's
 * MediaPlayer).
 */
public interface VideoPlayer {
    interface CompletionListener {
    }

    interface InfoListener {
    }

    interface ErrorListener {
    }

    interface VideoSizeListener {
    }

    interface PreparedListener {
        /**
         * Receives the player itself, so one listener can serve several players.
         */
        void onPrepared(VideoPlayer player);
    }

    void setCompletionListener(CompletionListener listener);

    void setInfoListener(InfoListener listener);

    void setErrorListener(ErrorListener listener);

    void setVideoSizeChangedListener(VideoSizeListener listener);

    void setPreparedListener(PreparedListener listener);

    void stop();

    void setDataSource(Context context, Uri uri) throws IOException;

    void setSurface(Surface surface);

    void prepareAsync();

    int getVideoWidth();

    int getVideoHeight();

    void start();

    void pause();

    boolean isPlaying();

    void release();
}
