/*
 * Toggles local microphone mute in the video call activity on each click.
 */
package app.chat.ui;

import android.view.View;

import app.rx.hooks.AppUtilsKt;

import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.base.App;
import com.lanrebex.umeapp.moudule.im.TRTCVideoCallActivity;

public class MuteClickListener implements View.OnClickListener {
    public final TRTCVideoCallActivity activity;

    public MuteClickListener(TRTCVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped first, so the TRTC mute call, the button's activated state and the
        // message all use the new value.
        activity.isMuted = !activity.isMuted;

        activity.callManager.trtcCloud.muteLocalAudio(activity.isMuted);
        activity.muteButton.setActivated(activity.isMuted);
        // Shows the mute-on string after muting and the mute-off string after unmuting.
        AppUtilsKt.showOnUiThread((activity.isMuted ? App.Companion.appContext().getString(R.string.mute_on) : App.Companion.appContext().getString(R.string.mute_off)));
    }
}
