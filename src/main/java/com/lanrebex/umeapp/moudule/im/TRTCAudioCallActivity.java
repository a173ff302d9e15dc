package com.lanrebex.umeapp.moudule.im;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lanrebex.umeapp.R;

/**
 * A voice call with the user in the extra "userId", with a hang-up button. While the call shows
 * as the floating icon (FloatVideoWindowService), isFloatWindowShown is set.
 */
public class TRTCAudioCallActivity extends AppCompatActivity {
    public static boolean isFloatWindowShown;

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
}
