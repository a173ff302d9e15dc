package com.lanrebex.umeapp.moudule.im;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lanrebex.umeapp.R;

/**
 * A voice call with the user in the extra "userId", with a hang-up button. While it is out of view
 * the call shows as the floating icon (FloatVideoWindowService, which sets isFloatWindowShown).
 */
public class TRTCAudioCallActivity extends AppCompatActivity {
    public static boolean isFloatWindowShown;

    private boolean floating;
    private final ServiceConnection floatConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trtc_call);
        ((TextView) findViewById(R.id.umeCallState)).setText(getIntent().getStringExtra("userId"));
        findViewById(R.id.muteLayoput).setVisibility(View.GONE);
        findViewById(R.id.iamgeHangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (floating) {
            unbindService(floatConnection);
            floating = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While the call is out of view, it shows as the floating icon that brings it back.
        if (!isFinishing()) {
            Intent intent = new Intent(this, FloatVideoWindowService.class).putExtra("userId", getIntent().getStringExtra("userId"));
            floating = bindService(intent, floatConnection, BIND_AUTO_CREATE);
        }
    }
}
