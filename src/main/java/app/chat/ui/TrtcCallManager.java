package app.chat.ui;

import android.content.Context;

import com.tencent.trtc.TRTCCloud;

/**
 * The call engine of a call screen.
 */
public class TrtcCallManager {
    public TRTCCloud trtcCloud;

    public TrtcCallManager(Context context) {
        trtcCloud = TRTCCloud.sharedInstance(context.getApplicationContext());
    }
}
