/* Stand-in for the Tencent IM SDK's V2TIMMessageManager (the real SDK needs its native libraries and Tencent's servers): the advanced message listeners, and marking
   a one-to-one conversation read. */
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

    void deliver(V2TIMMessage message) {
        V2TIMManager.MAIN.post(() -> {
            for (V2TIMAdvancedMsgListener listener : new ArrayList<>(listeners)) listener.onRecvNewMessage(message);
        });
    }
}
