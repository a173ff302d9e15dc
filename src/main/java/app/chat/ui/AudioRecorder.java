/*
 * Records one microphone clip at a time into an AAC file in the app cache, through a single shared
 * instance. startRecord ends any recording still running, then builds and starts a fresh
 * MediaRecorder; stopRecord stops and releases it. A failure in either releases the recorder and
 * leaves the field null, so a later stop does nothing.
 */
package app.chat.ui;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice message at a time from the microphone into an AAC file in the cache folder.
 */
public class AudioRecorder {
    private static final String TAG = AudioRecorder.class.getSimpleName();
    public static final AudioRecorder instance = new AudioRecorder();

    private MediaRecorder recorder;
    /** The file of the recording in progress, or of the last one. */
    public String recordPath;

    public void startRecord() {
        // Finishing the earlier recorder first means only one MediaRecorder ever holds the
        // microphone.
        stopRecord();
        try {
            // The millisecond timestamp gives each recording its own file name.
            recordPath = new File(AppContextHolder.context.getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a").getPath();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "startRecord failed: " + e.getMessage());
            release();
        }
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            // stop() can throw when little or no audio was captured; the recorder is released
            // either way.
            recorder.stop();
        } catch (RuntimeException e) {
            Log.w(TAG, "stopRecord failed: " + e.getMessage());
        }
        release();
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
