package com.lanrebex.umeapp.moudule.im;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lanrebex.umeapp.R;

import app.chat.ui.MuteClickListener;
import app.chat.ui.TrtcCallManager;

/**
 * A video call with the user in the extra "userId": a mute button that turns the microphone off
 * and on, and a hang-up button that ends the call.
 */
public class TRTCVideoCallActivity extends AppCompatActivity {
    public boolean isMuted;
    public TrtcCallManager callManager;
    public View muteButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trtc_call);
        callManager = new TrtcCallManager(this);
        ((TextView) findViewById(R.id.umeCallState)).setText(getIntent().getStringExtra("userId"));
        muteButton = findViewById(R.id.imageMute);
        muteButton.setOnClickListener(new MuteClickListener(this));
        findViewById(R.id.iamgeHangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
