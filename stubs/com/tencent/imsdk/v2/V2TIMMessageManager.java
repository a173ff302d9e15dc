/* Stand-in for the Tencent IM SDK's V2TIMMessageManager (the real SDK needs its native libraries and Tencent's servers): the advanced message listeners (told of
   what the relay delivers), marking a one-to-one conversation read, and its history, through the relay. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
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
        Relay.request(() -> Relay.call("read", "peer", userID), callback);
    }

    /** The one-to-one messages with userID, newest first, count at most, older than lastMsg if given. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        Object before = lastMsg == null ? null : lastMsg.getSeq();
        Relay.request(() -> Relay.messages(Relay.call("history", "peer", userID, "count", count, "before", before).getJSONArray("list")), callback);
    }

    void deliver(V2TIMMessage message) {
        V2TIMManager.MAIN.post(() -> {
            for (V2TIMAdvancedMsgListener listener : new ArrayList<>(listeners)) listener.onRecvNewMessage(message);
        });
    }

    void deliverReceipts(List<V2TIMMessageReceipt> receipts) {
        V2TIMManager.MAIN.post(() -> {
            for (V2TIMAdvancedMsgListener listener : new ArrayList<>(listeners)) listener.onRecvC2CReadReceipt(receipts);
        });
    }
}
