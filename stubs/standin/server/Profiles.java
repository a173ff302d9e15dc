// Stand-in for the app's backend server: profiles, photos, labels, storage credentials, notification settings, pay.
package standin.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.server.Http.fail;
import static standin.server.Http.obj;

final class Profiles {
    /** The server's own label dictionary, answered by queryList. */
    private static final List<String> SYSTEM_LABELS = Arrays.asList(
            "Music", "Travel", "Sports", "Movies", "Food", "Reading", "Photography", "Gaming");

    private final State st;
    private final BackendServer server;

    Profiles(State st, BackendServer server) {
        this.st = st;
        this.server = server;
    }

    void routes(Http.Router r) {
        r.open("POST", "/api/sysdict/queryList", q -> {
            List<Object> dicts = new ArrayList<>();
            for (int i = 0; i < SYSTEM_LABELS.size(); i++)
                dicts.add(obj("id", String.valueOf(i + 1), "name", SYSTEM_LABELS.get(i), "type", "label"));
            return obj("sysDicts", dicts);
        });
        r.on("POST", "/api/userinfo/setUserInfo", this::setUserInfo);
        r.on("POST", "/api/userinfo/getUserInfo/{uid}", this::userInfo);
        r.on("POST", "/api/userinfo/updateNickname", q -> {
            me(q).nickname = nickname(q.need("nickname", "name"));
            return obj("nickname", me(q).nickname);
        });
        r.on("POST", "/api/userinfo/updateSignature", q -> {
            String sign = q.s("signature", "sign");
            if (sign.length() > 200) throw fail("Signature is too long");
            me(q).signature = sign;
            return obj("signature", sign);
        });
        r.on("POST", "/api/userinfo/updateLable", q -> {
            List<String> labels = new ArrayList<>();
            for (JsonElement e : q.list("lable", "label", "lables", "labels", "list"))
                if (!labels.contains(e.getAsString().trim())) labels.add(e.getAsString().trim());
            me(q).lable = String.join(",", labels);
            return obj("lable", me(q).lable);
        });
        r.on("POST", "/api/userinfo/updateImgs", q -> {
            List<String> imgs = new ArrayList<>();
            for (JsonElement e : q.list("imgs", "imgList", "photos", "images", "list"))
                imgs.add(e.isJsonObject() ? e.getAsJsonObject().get("url").getAsString() : e.getAsString());
            State.User u = me(q);
            u.imgList = imgs;
            if (!imgs.isEmpty()) u.photo = imgs.get(0);
            return obj("imgList", imgs, "photo", u.photo);
        });
        r.on("POST", "/api/userinfo/uploadPhoto", q -> {
            State.User u = me(q);
            u.photo = q.need("photo", "url", "img", "imgUrl", "headUrl");
            if (!u.imgList.contains(u.photo)) u.imgList.add(0, u.photo);
            return obj("photo", u.photo, "imgList", u.imgList);
        });
        r.on("GET", "/api/awssts/getSts", q -> obj("accessKeyId", "STANDIN" + st.token(8).toUpperCase(Locale.ROOT),
                "secretAccessKey", st.token(20), "sessionToken", st.token(32),
                "expiration", System.currentTimeMillis() + 3600_000L, "bucket", "standin-bucket", "region", "us-east-1",
                "endpoint", server.url() + "storage/"));
        r.on("POST", "/api/usernotificationsettings/getUserNotificationSettings/{uid}", q -> {
            String uid = q.s("uid");
            if (!uid.isEmpty() && !uid.equals(q.uid())) throw fail("Only your own notification settings can be read");
            State.Notify n = me(q).notify;
            return obj("notification", n.notification, "newFollow", n.newFollow, "ratings", n.ratings,
                    "showNoticeDetail", n.showNoticeDetail, "whoLikesMe", n.whoLikesMe,
                    "beginTime", n.beginTime, "endTime", n.endTime);
        });
        r.on("POST", "/api/usernotificationsettings/saveOrUpdate", this::saveNotify);
        r.on("POST", "/api/pay/androidPay", this::androidPay);
    }

    private State.User me(Http.Req q) {
        return st.user(q.uid());
    }

    private static String nickname(String name) {
        if (name.length() > 30) throw fail("Nickname is too long");
        return name;
    }

    private Object setUserInfo(Http.Req q) {
        State.User u = me(q);
        String name = q.s("nickname", "name", "nickName");
        if (!name.isEmpty()) u.nickname = nickname(name);
        if (u.nickname.isEmpty()) throw fail("nickname is required");
        String birthday = q.s("birthday", "brithday", "birthDay");
        if (!birthday.isEmpty()) {
            if (State.birthdayMillis(birthday) == 0) throw fail("birthday must be yyyy-MM-dd");
            u.birthday = birthday;
        }
        String gender = q.s("gender");
        if (!gender.isEmpty()) u.gender = gender;
        String photo = q.s("photo", "headPath", "headUrl", "head");
        if (!photo.isEmpty()) {
            u.photo = photo;
            if (!u.imgList.contains(photo)) u.imgList.add(0, photo);
        }
        String location = q.s("location", "locality", "city");
        if (!location.isEmpty()) u.location = location;
        u.lat = q.d(u.lat, "lat", "latitude");
        u.lon = q.d(u.lon, "lon", "longitude");
        u.userInfoFlag = true;
        return obj("uid", u.uid, "userInfoFlag", true);
    }

    private Object userInfo(Http.Req q) {
        String me = q.uid(), uid = q.s("uid").isEmpty() ? me : q.s("uid");
        State.User u = st.user(uid);
        int likeCount = 0;
        for (State.Article a : st.articles.values()) if (a.uid.equals(uid)) likeCount += a.likers.size();
        State.Like mine = st.like(me, uid);
        int likeType = uid.equals(me) || mine == null ? -1 : st.matched(me, uid) ? 2 : mine.type;
        Map<String, Object> info = st.card(u);
        info.put("imgList", u.imgList);
        info.put("birthday", State.birthdayMillis(u.birthday));
        info.put("lable", u.lable);
        info.put("likeType", likeType);
        info.put("vip", st.isVip(u) ? 1 : 0);
        info.put("vipExpire", u.vipExpire);
        info.put("whoLikesMeExpire", u.whoLikesMeExpire);
        info.put("userInfoFlag", u.userInfoFlag);
        return obj("followCount", State.of(st.follows, uid).size(), "followerCount", st.followersOf(uid).size(),
                "vistorsCount", State.of(st.visits, uid).size(), "likeCount", likeCount,
                "followedFlag", st.follows(me, uid), "userInfo", info);
    }

    private Object saveNotify(Http.Req q) {
        State.Notify n = me(q).notify;
        n.notification = flag(q, "notification", n.notification);
        n.newFollow = flag(q, "newFollow", n.newFollow);
        n.ratings = flag(q, "ratings", n.ratings);
        n.showNoticeDetail = flag(q, "showNoticeDetail", n.showNoticeDetail);
        n.whoLikesMe = flag(q, "whoLikesMe", n.whoLikesMe);
        n.beginTime = time(q, "beginTime", n.beginTime);
        n.endTime = time(q, "endTime", n.endTime);
        return obj();
    }

    private static int flag(Http.Req q, String key, int current) {
        String v = q.s(key);
        if (v.isEmpty()) return current;
        return v.equals("1") || v.equalsIgnoreCase("true") ? 1 : 0;
    }

    private static String time(Http.Req q, String key, String current) {
        String v = q.s(key);
        if (v.isEmpty()) return current;
        if (!v.matches("([01]?\\d|2[0-3]):[0-5]\\d")) throw fail(key + " must be HH:mm");
        return v;
    }

    /** Grants time only for a token that the billing stand-in registered as paid, once. */
    private Object androidPay(Http.Req q) {
        String token = q.need("purchaseToken", "token");
        State.Purchase p = st.purchases.get(token);
        if (p == null) throw fail("Unknown purchase token");
        if (p.used) throw fail("This purchase was already used");
        p.used = true;
        State.User u = me(q);
        long now = System.currentTimeMillis(), add = duration(p.productId);
        boolean likes = p.productId.toLowerCase(Locale.ROOT).contains("like");
        if (likes) u.whoLikesMeExpire = Math.max(now, u.whoLikesMeExpire) + add;
        else u.vipExpire = Math.max(now, u.vipExpire) + add;
        String orderId = q.s("orderId");
        st.orders.add(obj("uid", u.uid, "productId", p.productId, "orderId", orderId, "purchaseToken", token,
                "grant", likes ? "whoLikesMe" : "vip", "millis", add, "time", now));
        return obj("productId", p.productId, "orderId", orderId, "vipExpire", u.vipExpire,
                "whoLikesMeExpire", u.whoLikesMeExpire);
    }

    /** "vip_3_months" is 90 days, "week" 7, "year" 365; 30 days when the id names no period. */
    static long duration(String productId) {
        Matcher m = Pattern.compile("(\\d+)?[_\\s-]*(day|week|month|year)").matcher(productId.toLowerCase(Locale.ROOT));
        if (!m.find()) return 30 * State.DAY;
        int n = m.group(1) == null ? 1 : Integer.parseInt(m.group(1));
        int days = m.group(2).equals("day") ? 1 : m.group(2).equals("week") ? 7 : m.group(2).equals("month") ? 30 : 365;
        return n * days * State.DAY;
    }
}
