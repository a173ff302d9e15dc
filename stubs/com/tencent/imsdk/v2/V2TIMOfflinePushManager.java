/* Stand-in for the Tencent IM SDK's V2TIMOfflinePushManager (the real SDK needs its native libraries and Tencent's servers): keeps the offline push config set
   (no pushes are sent). */
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    static final V2TIMOfflinePushManager INSTANCE = new V2TIMOfflinePushManager();

    private V2TIMOfflinePushConfig config;

    private V2TIMOfflinePushManager() {
    }

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        this.config = config;
        if (callback != null) V2TIMManager.MAIN.post(callback::onSuccess);
    }
}
