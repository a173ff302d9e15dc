/* Stand-in for the Tencent IM SDK's V2TIMMessageManager (the real SDK needs its native libraries and Tencent's servers): the advanced message listeners, marking
   a one-to-one conversation read, and its history. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    private final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();

    private V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            if (callback != null) V2TIMManager.MAIN.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        synchronized (Relay.class) {
            Relay.readUpTo.computeIfAbsent(me, m -> new HashMap<>()).put(userID, System.currentTimeMillis() / 1000);
        }
        if (callback != null) V2TIMManager.MAIN.post(callback::onSuccess);
    }

    /** The one-to-one messages with userID, newest first, count at most, older than lastMsg if given. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMManager.MAIN.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        List<V2TIMMessage> result = new ArrayList<>();
        synchronized (Relay.class) {
            List<V2TIMMessage> all = Relay.conversation(me, userID);
            int end = all.size();
            if (lastMsg != null) {
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getMsgID().equals(lastMsg.getMsgID())) end = i;
                }
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) result.add(all.get(i));
        }
        V2TIMManager.MAIN.post(() -> callback.onSuccess(result));
    }

    void deliver(V2TIMMessage message) {
        V2TIMManager.MAIN.post(() -> {
            for (V2TIMAdvancedMsgListener listener : new ArrayList<>(listeners)) listener.onRecvNewMessage(message);
        });
    }
}
