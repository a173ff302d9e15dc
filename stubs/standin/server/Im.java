// Stand-in for the app's backend server: the relay of the IM stand-in (com.tencent.imsdk), which stands for
// Tencent's IM servers. A user signs in with the IM sign that /api/im/getUserSign gives; the relay keeps
// one-to-one messages, read marks, friends and IM profiles (the backend's nickname and photo unless set).
package standin.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Http.fail;
import static standin.server.Http.obj;

final class Im {
    private final State st;

    Im(State st) {
        this.st = st;
    }

    void routes(Http.Router r) {
        r.open("POST", "/standin/im/login", q -> obj("profile", profile(me(q)), "seq", (long) st.imMessages.size()));
        r.open("POST", "/standin/im/setSelfInfo", q -> {
            Map<String, String> p = State.of(st.imProfiles, me(q));
            if (q.has("nickName")) p.put("nickName", q.s("nickName"));
            if (q.has("faceUrl")) p.put("faceUrl", q.s("faceUrl"));
            return obj();
        });
        r.open("POST", "/standin/im/usersInfo", q -> {
            me(q);
            List<Object> out = new ArrayList<>();
            for (JsonElement id : q.list("userIDList")) out.add(profile(id.getAsString()));
            return obj("list", out);
        });
        r.open("POST", "/standin/im/addFriend", q -> {
            String me = me(q), other = q.need("userID2");
            if (!st.users.containsKey(other)) throw fail("user " + other + " does not exist");
            State.of(st.imFriends, me).put(other, st.now());
            if (q.i("addType", 2) == 2) State.of(st.imFriends, other).put(me, st.now());
            return obj();
        });
        r.open("POST", "/standin/im/send", q -> {
            String me = me(q), to = q.need("to");
            if (!st.users.containsKey(to)) throw fail("user " + to + " does not exist");
            State.ImMessage m = new State.ImMessage();
            m.seq = st.imMessages.size() + 1;
            m.msgID = "msg" + m.seq;
            m.from = me;
            m.to = to;
            m.text = q.s("text");
            m.time = st.now();
            st.imMessages.add(m);
            return message(m, me);
        });
        r.open("POST", "/standin/im/history", q -> {
            String me = me(q), peer = q.need("peer");
            long before = q.has("before") ? q.i("before", 0) : Long.MAX_VALUE;
            List<Object> out = new ArrayList<>();
            for (int i = st.imMessages.size() - 1; i >= 0 && out.size() < q.i("count", 20); i--) {
                State.ImMessage m = st.imMessages.get(i);
                if (m.seq < before && peer.equals(peer(m, me))) out.add(message(m, me));
            }
            return obj("list", out);
        });
        r.open("POST", "/standin/im/read", q -> {
            State.of(st.imRead, me(q)).put(q.need("peer"), (long) st.imMessages.size());
            return obj();
        });
        r.open("POST", "/standin/im/conversations", q -> {
            String me = me(q);
            Map<String, State.ImMessage> last = new LinkedHashMap<>();
            Map<String, Integer> unread = new LinkedHashMap<>();
            for (int i = st.imMessages.size() - 1; i >= 0; i--) {
                State.ImMessage m = st.imMessages.get(i);
                String peer = peer(m, me);
                if (peer == null) continue;
                last.putIfAbsent(peer, m);
                boolean isUnread = m.to.equals(me) && m.seq > State.of(st.imRead, me).getOrDefault(peer, 0L);
                unread.merge(peer, isUnread ? 1 : 0, Integer::sum);
            }
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, State.ImMessage> e : last.entrySet()) {
                Map<String, Object> p = profile(e.getKey());
                out.add(obj("userID", e.getKey(), "showName", p.get("nickName"), "faceUrl", p.get("faceUrl"),
                        "unreadCount", unread.get(e.getKey()), "lastMessage", message(e.getValue(), me)));
            }
            return obj("list", out);
        });
        // Messages to the user after seq, and how far each peer has read the user's messages.
        r.open("POST", "/standin/im/poll", q -> {
            String me = me(q);
            List<Object> out = new ArrayList<>();
            for (int i = q.i("after", 0); i < st.imMessages.size(); i++) {
                State.ImMessage m = st.imMessages.get(i);
                if (m.to.equals(me) && !m.from.equals(me)) out.add(message(m, me));
            }
            List<Object> receipts = new ArrayList<>();
            for (Map.Entry<String, Map<String, Long>> e : st.imRead.entrySet()) {
                Long seq = e.getValue().get(me);
                if (seq != null && seq > 0) receipts.add(obj("userID", e.getKey(), "timestamp", st.imMessages.get((int) (seq - 1)).time / 1000));
            }
            return obj("list", out, "receipts", receipts, "seq", (long) st.imMessages.size());
        });
    }

    /** The IM user of the request, whose userSig must be the one the backend issued. */
    private String me(Http.Req q) {
        String id = q.need("userID");
        State.User u = st.users.get(id);
        // Only equality with the sign the backend stored is checked, unlike Tencent's IM service,
        // whose userSig is a signature that carries its own expiry time and is rejected once that
        // time has passed.
        if (u == null || u.imSign.isEmpty() || !u.imSign.equals(q.s("userSig"))) throw new Http.Fail("6206", "userSig is invalid");
        return id;
    }

    private static String peer(State.ImMessage m, String me) {
        return m.from.equals(me) ? m.to : m.to.equals(me) ? m.from : null;
    }

    private Map<String, Object> profile(String id) {
        State.User u = st.user(id);
        Map<String, String> set = State.of(st.imProfiles, id);
        return obj("userID", id, "nickName", set.getOrDefault("nickName", u.nickname), "faceUrl", set.getOrDefault("faceUrl", u.photo));
    }

    private Map<String, Object> message(State.ImMessage m, String owner) {
        Map<String, Object> p = profile(m.from);
        return obj("msgID", m.msgID, "seq", m.seq, "sender", m.from, "nickName", p.get("nickName"), "faceUrl", p.get("faceUrl"),
                "timestamp", m.time / 1000, "text", m.text, "userID", peer(m, owner), "self", m.from.equals(owner));
    }
}
