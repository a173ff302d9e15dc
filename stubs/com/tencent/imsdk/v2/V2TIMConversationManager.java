/* Stand-in for the Tencent IM SDK's V2TIMConversationManager (the real SDK needs its native libraries and Tencent's servers): the logged-in user's one-to-one
   conversations in the relay, latest message first, in pages (nextSeq is the index of the next one). */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {
    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    private V2TIMConversationManager() {
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMManager.MAIN.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        List<V2TIMConversation> all = new ArrayList<>();
        synchronized (Relay.class) {
            Map<String, Long> read = Relay.readUpTo.getOrDefault(me, java.util.Collections.emptyMap());
            for (Map.Entry<String, List<V2TIMMessage>> e : Relay.conversations.getOrDefault(me, java.util.Collections.emptyMap()).entrySet()) {
                List<V2TIMMessage> messages = e.getValue();
                if (messages.isEmpty()) continue;
                long readTime = read.getOrDefault(e.getKey(), 0L);
                int unread = 0;
                for (V2TIMMessage m : messages) if (!m.isSelf() && m.getTimestamp() > readTime) unread++;
                V2TIMUserFullInfo peer = Relay.profile(e.getKey());
                String name = peer.getNickName() == null || peer.getNickName().isEmpty() ? e.getKey() : peer.getNickName();
                all.add(new V2TIMConversation(e.getKey(), name, peer.getFaceUrl(), unread, messages.get(messages.size() - 1)));
            }
        }
        all.sort((a, b) -> Long.compare(b.getLastMessage().getTimestamp(), a.getLastMessage().getTimestamp()));
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(all.size(), from + Math.max(count, 0));
        V2TIMConversationResult result = new V2TIMConversationResult(to, to >= all.size(), new ArrayList<>(all.subList(from, to)));
        V2TIMManager.MAIN.post(() -> callback.onSuccess(result));
    }
}
