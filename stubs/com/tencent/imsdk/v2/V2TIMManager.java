/* Stand-in for the Tencent IM SDK's V2TIMManager (the real SDK needs its native libraries and Tencent's servers): logs a user in to the in-memory relay that all
   logins of this JVM share, keeps their profile, sends one-to-one text messages (delivered at once to
   the advanced message listeners when the receiver is the user logged in) and gives the managers. */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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
        synchronized (Relay.class) {
            Relay.profile(userID);
        }
        loginUser = userID;
        callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) MAIN.post(callback::onSuccess);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            if (callback != null) callback.onError(6014, "not logged in");
            return;
        }
        synchronized (Relay.class) {
            V2TIMUserFullInfo self = Relay.profile(loginUser);
            if (info.getNickName() != null) self.setNickname(info.getNickName());
            if (info.getFaceUrl() != null) self.setFaceUrl(info.getFaceUrl());
        }
        if (callback != null) callback.onSuccess();
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> infos = new ArrayList<>();
        synchronized (Relay.class) {
            for (String id : userIDList) infos.add(Relay.profile(id).copy());
        }
        MAIN.post(() -> callback.onSuccess(infos));
    }

    public V2TIMMessage sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        String sender = loginUser;
        if (sender == null) {
            MAIN.post(() -> callback.onError(6014, "not logged in"));
            return null;
        }
        V2TIMMessage message;
        synchronized (Relay.class) {
            V2TIMUserFullInfo from = Relay.profile(sender);
            message = new V2TIMMessage(UUID.randomUUID().toString(), sender, from.getNickName(), from.getFaceUrl(),
                    System.currentTimeMillis() / 1000, text);
            Relay.conversation(sender, userID).add(message.copyFor(userID, true));
            Relay.conversation(userID, sender).add(message.copyFor(sender, false));
        }
        V2TIMMessage sent = message.copyFor(userID, true);
        MAIN.post(() -> callback.onSuccess(sent));
        if (userID.equals(loginUser)) {
            V2TIMMessageManager.INSTANCE.deliver(message.copyFor(sender, false));
        }
        return sent;
    }
}
