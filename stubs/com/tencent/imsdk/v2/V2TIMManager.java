/* Stand-in for the Tencent IM SDK's V2TIMManager (the real SDK needs its native libraries and Tencent's servers): logs a user in to the relay that the
   backend stand-in holds (Relay), keeps their profile there, sends one-to-one text messages through it and
   gives the managers. */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String loginUser;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return V2TIMFriendshipManager.INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.INSTANCE;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return V2TIMOfflinePushManager.INSTANCE;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(6017, "userID or userSig is empty");
            return;
        }
        Relay.stopPolling();
        loginUser = null;
        Relay.userID = userID;
        Relay.userSig = userSig;
        Relay.request(() -> Relay.call("login"), new V2TIMValueCallback<org.json.JSONObject>() {
            @Override
            public void onSuccess(org.json.JSONObject result) {
                loginUser = userID;
                Relay.poll(result.optLong("seq"));
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        Relay.stopPolling();
        Relay.userID = null;
        if (callback != null) MAIN.post(callback::onSuccess);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String nickName = info.getNickName(), faceUrl = info.getFaceUrl();
        Relay.request(() -> Relay.call("setSelfInfo", "nickName", nickName, "faceUrl", faceUrl), callback);
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        Relay.request(() -> {
            JSONArray list = Relay.call("usersInfo", "userIDList", new JSONArray(userIDList)).getJSONArray("list");
            List<V2TIMUserFullInfo> infos = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) infos.add(Relay.profile(list.getJSONObject(i)));
            return infos;
        }, callback);
    }

    /** Sends through the relay; the message returned is the one being sent, the callback gets the one sent. */
    public V2TIMMessage sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        Relay.request(() -> V2TIMMessage.from(Relay.call("send", "to", userID, "text", text)), callback);
        // The real SDK's sendC2CTextMessage returns the new message's msgID as a String. This stub
        // instead returns a local V2TIMMessage whose msgID is empty, whose sender is the logged-in
        // user and whose timestamp is the current time in seconds.
        V2TIMMessage sending = new V2TIMMessage("", loginUser, null, null, System.currentTimeMillis() / 1000, text);
        sending.userID = userID;
        sending.self = true;
        return sending;
    }
}
