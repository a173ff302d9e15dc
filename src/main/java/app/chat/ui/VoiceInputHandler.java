package app.chat.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.lanrebex.umeapp.moudule.im.ChatLayout;

/**
 * The hold-to-talk button of the chat input: pressed, it starts recording and shows the recording
 * panel (VoiceRecordStarter); let go, it stops and hides the panel.
 */
public class VoiceInputHandler implements View.OnTouchListener {
    public final ChatLayout layout;

    public VoiceInputHandler(ChatLayout layout) {
        this.layout = layout;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.post(new VoiceRecordStarter(this));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                AudioRecorder.instance.stopRecord();
                if (layout.animationDrawable != null) {
                    layout.animationDrawable.stop();
                }
                layout.recordingGroup.setVisibility(View.GONE);
                return true;
            default:
                return false;
        }
    }
}
