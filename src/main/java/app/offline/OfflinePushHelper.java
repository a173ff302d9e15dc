/*
 * Keeps one shared OfflinePushHelper with a push token and sends that token to the Tencent IM
 * offline push manager. Callers set pushToken on the instance from getInstance() and then call
 * updatePushConfig.
 */
package app.offline;

import app.rx.hooks.AppUtilsKt;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;

public class OfflinePushHelper {
    public String pushToken = "";

    /**
     * The nested holder creates the instance the first time it is accessed, which is the first
     * getInstance call.
     */
    public static class Holder {

        public static final OfflinePushHelper INSTANCE = new OfflinePushHelper();
    }

    public static OfflinePushHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void updatePushConfig() {
        // The token is read from the shared instance rather than from this; if it is empty there,
        // nothing is sent.
        String token = Holder.INSTANCE.pushToken;
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {

            V2TIMOfflinePushConfig v2TIMOfflinePushConfig = null;
            // Without Google Play the config stays null, and null is what gets passed on.
            if (AppUtilsKt.isGooglePlayAvailable()) {
                v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(14594, token);
            }
            V2TIMManager.getOfflinePushManager().setOfflinePushConfig(v2TIMOfflinePushConfig, new V2TIMCallback() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String desc) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
