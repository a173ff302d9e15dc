/* Stand-in for Tencent TRTC's TRTCCloud (no registry serves it; the real SDK needs native libraries and Tencent's servers): one engine per process that keeps whether the local microphone is muted. */
package com.tencent.trtc;

import android.content.Context;

public class TRTCCloud {
    private static TRTCCloud instance;

    private boolean localAudioMuted;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }
}
