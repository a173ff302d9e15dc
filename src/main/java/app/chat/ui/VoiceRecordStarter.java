/*
 * A runnable that starts audio recording and switches the voice input layout into its recording
 * state: it shows the recording group, plays the volume animation and sets white tip text.
 */
package app.chat.ui;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.lanrebex.umeapp.R;

public class VoiceRecordStarter implements Runnable {
    public final VoiceInputHandler handler;

    public VoiceRecordStarter(VoiceInputHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AudioRecorder.instance.startRecord();
        handler.layout.recordingGroup.setVisibility(View.VISIBLE);
        handler.layout.recordingIcon.setImageResource(R.drawable.recording_volume);
        // This must come after setImageResource so that the new image's animation is the one
        // started. The cast requires recording_volume to be an animation drawable.
        handler.layout.animationDrawable = (AnimationDrawable) handler.layout.recordingIcon.getDrawable();
        handler.layout.animationDrawable.start();
        handler.layout.recordingTips.setTextColor(Color.WHITE);
        // The tip tells the user to slide a finger up to cancel sending.
        handler.layout.recordingTips.setText("手指上滑，取消发送");
    }
}
