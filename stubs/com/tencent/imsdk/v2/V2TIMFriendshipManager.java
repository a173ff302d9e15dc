/* Stand-in for the Tencent IM SDK's V2TIMFriendshipManager (the real SDK needs its native libraries and Tencent's servers): friend requests are accepted at once,
   both ways for V2TIM_FRIEND_TYPE_BOTH (2), one way otherwise. */
package com.tencent.imsdk.v2;

public class V2TIMFriendshipManager {
    static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();

    private V2TIMFriendshipManager() {
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMManager.MAIN.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        String other = application.userID;
        if (other == null || other.isEmpty()) {
            V2TIMManager.MAIN.post(() -> callback.onError(6017, "invalid userID"));
            return;
        }
        synchronized (Relay.class) {
            Relay.friendsOf(me).add(other);
            if (application.addType == 2) Relay.friendsOf(other).add(me);
        }
        V2TIMFriendOperationResult result = new V2TIMFriendOperationResult(other, 0, "OK");
        V2TIMManager.MAIN.post(() -> callback.onSuccess(result));
    }
}
