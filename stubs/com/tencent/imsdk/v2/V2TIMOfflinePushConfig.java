/* Stand-in for the Tencent IM SDK (the real SDK needs its native libraries and Tencent's servers): the push service ID and device token for offline pushes. */
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushConfig {
    final long businessID;
    final String token;

    public V2TIMOfflinePushConfig(long businessID, String token) {
        this.businessID = businessID;
        this.token = token;
    }
}
