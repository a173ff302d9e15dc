// Stand-in for the app's backend server: everything it keeps, in memory, and the lookups the groups share.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static standin.server.Http.fail;
import static standin.server.Http.obj;

final class State {
    static final long DAY = 24L * 3600 * 1000;
    static final long SESSION_SECONDS = 30L * 24 * 3600;
    static final long CODE_MILLIS = 10L * 60 * 1000;

    static final class User {
        String uid, phone = "", region = "", googleId = "", facebookId = "", email = "", locale = "";
        String nickname = "", photo = "", gender = "", birthday = "", location = "", signature = "", lable = "";
        List<String> imgList = new ArrayList<>();
        double lat, lon;
        long created, vipExpire, whoLikesMeExpire;
        boolean userInfoFlag;
        String clientToken = "", imSign = "";
        MatchSet matchSet = new MatchSet();
        Notify notify = new Notify();
    }

    static final class MatchSet {
        int agel = 18, ager = 35, distance = 100;
        String gender = "", address = "";
        double lat, lon;
    }

    static final class Notify {
        int notification = 1, newFollow = 1, ratings = 1, showNoticeDetail = 1, whoLikesMe = 1;
        String beginTime = "22:00", endTime = "08:00";
    }

    static final class Session {
        String token, tokenType = "Bearer", uid, webId;
        long expires;
    }

    static final class Code {
        String code, region, purpose;
        long sent;
        boolean used;
    }

    static final class Like {
        int type;
        long time;
    }

    static final class Visit {
        int count;
        long last;
    }

    static final class Article {
        String articleId, uid, title = "", content = "", topic = "", location = "", mediaUrl = "";
        int articleType;
        JsonArray imgs = new JsonArray();
        JsonObject mediaImg = new JsonObject();
        long createtime;
        Map<String, Long> likers = new LinkedHashMap<>();
    }

    static final class Comment {
        String id, articleId, parentId, uid, toUid, toNickname, content;
        long time;
    }

    static final class Notice {
        String id, toUid, fromUid, articleId, commentContent;
        int type;
        long time;
        boolean read;
    }

    static final class ImMessage {
        String msgID, from, to, text;
        long seq, time;
    }

    static final class Purchase {
        String productId;
        boolean used;
        long registered;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> accounts = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Map<String, Long>> follows = new HashMap<>();
    final Map<String, Map<String, Long>> blocks = new HashMap<>();
    final Map<String, Map<String, Like>> likes = new HashMap<>();
    final Map<String, Set<String>> skips = new HashMap<>();
    final Map<String, Map<String, Visit>> visits = new HashMap<>();
    final Map<String, Article> articles = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final Map<String, Purchase> purchases = new HashMap<>();
    /** The IM stand-in's one-to-one messages, in sending order (seq = index + 1). */
    final List<ImMessage> imMessages = new ArrayList<>();
    /** owner -> peer -> seq up to which the owner has read; IM friends; IM profiles set by the user. */
    final Map<String, Map<String, Long>> imRead = new HashMap<>(), imFriends = new HashMap<>();
    final Map<String, Map<String, String>> imProfiles = new HashMap<>();
    final List<Map<String, Object>> orders = new ArrayList<>();
    final transient Map<String, byte[]> storage = new LinkedHashMap<>();
    final transient Map<String, Set<String>> served = new HashMap<>();
    private transient final SecureRandom random = new SecureRandom();
    private long nextUid = 100001, nextId = 1;
    private long lastNow;

    /** Strictly increasing millis, so "newest first" is stable within one millisecond. */
    long now() {
        lastNow = Math.max(System.currentTimeMillis(), lastNow + 1);
        return lastNow;
    }

    String id() {
        return String.valueOf(nextId++);
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    String sixDigits() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    User newUser() {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.created = now();
        u.imSign = token(16);
        users.put(u.uid, u);
        return u;
    }

    User user(String uid) {
        User u = users.get(uid);
        if (u == null) throw fail("Unknown user " + uid);
        return u;
    }

    Session newSession(String uid) {
        Session s = new Session();
        s.token = token(20);
        s.uid = uid;
        s.webId = token(8);
        s.expires = System.currentTimeMillis() + SESSION_SECONDS * 1000;
        sessions.put(s.token, s);
        return s;
    }

    /** The session named by an "authorization: <tokenType> <accessToken>" header, or null. */
    Session session(String authorization) {
        String[] parts = authorization.trim().split("\\s+");
        if (parts.length != 2) return null;
        Session s = sessions.get(parts[1]);
        if (s == null || !s.tokenType.equalsIgnoreCase(parts[0]) || !users.containsKey(s.uid)) return null;
        if (s.expires < System.currentTimeMillis()) {
            sessions.remove(s.token);
            return null;
        }
        return s;
    }

    static <V> Map<String, V> of(Map<String, Map<String, V>> rel, String from) {
        return rel.computeIfAbsent(from, k -> new LinkedHashMap<>());
    }

    boolean follows(String a, String b) {
        return of(follows, a).containsKey(b);
    }

    boolean blocked(String a, String b) {
        return of(blocks, a).containsKey(b) || of(blocks, b).containsKey(a);
    }

    Like like(String from, String to) {
        return of(likes, from).get(to);
    }

    boolean matched(String a, String b) {
        return like(a, b) != null && like(b, a) != null;
    }

    long matchTime(String a, String b) {
        return Math.max(like(a, b).time, like(b, a).time);
    }

    List<String> followersOf(String uid) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Long>> e : follows.entrySet())
            if (e.getValue().containsKey(uid)) out.add(e.getKey());
        out.sort((x, y) -> Long.compare(follows.get(y).get(uid), follows.get(x).get(uid)));
        return out;
    }

    List<String> likersOf(String uid) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Like>> e : likes.entrySet())
            if (e.getValue().containsKey(uid) && !blocked(uid, e.getKey())) out.add(e.getKey());
        out.sort((x, y) -> Long.compare(like(y, uid).time, like(x, uid).time));
        return out;
    }

    boolean isVip(User u) {
        return u.vipExpire > System.currentTimeMillis();
    }

    static long birthdayMillis(String birthday) {
        if (birthday == null || birthday.isEmpty()) return 0;
        if (birthday.matches("\\d{9,}")) return Long.parseLong(birthday);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        f.setLenient(false);
        try {
            return f.parse(birthday).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Whole years since the birthday; 0 when unknown. */
    static int age(User u) {
        long b = birthdayMillis(u.birthday);
        if (b == 0) return 0;
        Calendar born = Calendar.getInstance(TimeZone.getTimeZone("UTC")), now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        born.setTimeInMillis(b);
        int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) years--;
        return Math.max(0, years);
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The user fields most list rows read. */
    Map<String, Object> card(User u) {
        return obj("memberUid", u.uid, "nickname", u.nickname, "photo", u.photo, "gender", u.gender,
                "age", age(u), "location", u.location, "signature", u.signature);
    }

    void notice(String toUid, String fromUid, String articleId, int type, String content) {
        if (toUid == null || toUid.isEmpty() || toUid.equals(fromUid) || !users.containsKey(toUid)) return;
        Notice n = new Notice();
        n.id = id();
        n.toUid = toUid;
        n.fromUid = fromUid;
        n.articleId = articleId;
        n.type = type;
        n.commentContent = content;
        n.time = now();
        notices.add(n);
    }
}
