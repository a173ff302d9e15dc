/* Stand-in for the Tencent IM SDK's V2TIMFriendshipManager (the real SDK needs its native libraries and Tencent's servers): friend requests, kept by the relay, are accepted at once,
   both ways for V2TIM_FRIEND_TYPE_BOTH (2), one way otherwise. */
package com.tencent.imsdk.v2;

public class V2TIMFriendshipManager {
    static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();

    private V2TIMFriendshipManager() {
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String other = application.userID;
        if (other == null || other.isEmpty()) {
            V2TIMManager.MAIN.post(() -> callback.onError(6017, "invalid userID"));
            return;
        }
        Relay.request(() -> {
            Relay.call("addFriend", "userID2", other, "addType", application.addType);
            return new V2TIMFriendOperationResult(other, 0, "OK");
        }, callback);
    }
}
