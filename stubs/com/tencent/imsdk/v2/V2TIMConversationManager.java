/* Stand-in for the Tencent IM SDK's V2TIMConversationManager (the real SDK needs its native libraries and Tencent's servers): the logged-in user's one-to-one
   conversations as the relay gives them, latest message first, in pages (nextSeq is the index of the next one). */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class V2TIMConversationManager {
    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    private V2TIMConversationManager() {
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        Relay.request(() -> {
            JSONArray list = Relay.call("conversations").getJSONArray("list");
            List<V2TIMConversation> all = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                all.add(new V2TIMConversation(o.getString("userID"), o.optString("showName"), o.optString("faceUrl"),
                        o.optInt("unreadCount"), V2TIMMessage.from(o.getJSONObject("lastMessage"))));
            }
            int from = (int) Math.min(nextSeq, all.size());
            int to = Math.min(all.size(), from + Math.max(count, 0));
            return new V2TIMConversationResult(to, to >= all.size(), new ArrayList<>(all.subList(from, to)));
        }, callback);
    }
}
