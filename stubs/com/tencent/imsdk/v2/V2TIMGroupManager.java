/* Stand-in for the Tencent IM SDK's V2TIMGroupManager (the real SDK needs its native libraries and Tencent's servers): the relay holds no groups, so every group
   asked for does not exist. */
package com.tencent.imsdk.v2;

public class V2TIMGroupManager {
    static final V2TIMGroupManager INSTANCE = new V2TIMGroupManager();

    private V2TIMGroupManager() {
    }

    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        V2TIMManager.MAIN.post(() -> callback.onError(10010, "group " + groupID + " does not exist"));
    }
}
