// Stand-in for the app's backend server: match cards, likes and skips, matches, match settings.
package standin.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.Http.fail;
import static standin.server.Http.obj;
import static standin.server.Http.pageInfo;

final class Matches {
    private final State st;

    Matches(State st) {
        this.st = st;
    }

    void routes(Http.Router r) {
        r.on("POST", "/api/match/getmatchuserList", this::cards);
        r.on("POST", "/api/like/addLike/{uid}/{type}", this::addLike);
        r.on("POST", "/api/like/delLike/{uid}", q -> {
            String me = q.uid(), uid = q.need("uid");
            st.user(uid);
            State.of(st.likes, me).remove(uid);
            st.skips.computeIfAbsent(me, k -> new HashSet<>()).add(uid);
            return obj();
        });
        r.on("POST", "/api/like/likemyfirst3andCount", q -> {
            List<String> likers = st.likersOf(q.uid());
            List<Object> first3 = new ArrayList<>();
            for (String uid : likers.subList(0, Math.min(3, likers.size())))
                first3.add(obj("memberUid", uid, "photo", st.user(uid).photo));
            return obj("likeMeFirst3List", first3, "userLikeCount", likers.size());
        });
        r.on("POST", "/api/like/likeMeList", q -> {
            String me = q.uid();
            List<Object> rows = new ArrayList<>();
            for (String uid : st.likersOf(me)) {
                Map<String, Object> row = st.card(st.user(uid));
                boolean back = st.like(me, uid) != null;
                row.put("showFlag", back);
                row.put("likeFlag", back);
                row.put("likeType", st.like(uid, me).type);
                row.put("likeTime", st.like(uid, me).time);
                rows.add(row);
            }
            return pageInfo(rows, q);
        });
        r.on("POST", "/api/like/myLikeList", q -> {
            String me = q.uid();
            List<Object> rows = new ArrayList<>();
            List<Map.Entry<String, State.Like>> mine = new ArrayList<>(State.of(st.likes, me).entrySet());
            mine.sort((a, b) -> Long.compare(b.getValue().time, a.getValue().time));
            for (Map.Entry<String, State.Like> e : mine) {
                if (st.blocked(me, e.getKey())) continue;
                Map<String, Object> row = st.card(st.user(e.getKey()));
                row.put("likeType", e.getValue().type);
                row.put("likeFlag", st.matched(me, e.getKey()));
                rows.add(row);
            }
            return pageInfo(rows, q);
        });
        r.on("POST", "/api/match/getmatchSuccessList", q -> {
            String me = q.uid();
            List<String> matched = new ArrayList<>();
            for (String uid : State.of(st.likes, me).keySet())
                if (st.matched(me, uid) && !st.blocked(me, uid)) matched.add(uid);
            matched.sort((a, b) -> Long.compare(st.matchTime(me, b), st.matchTime(me, a)));
            List<Object> rows = new ArrayList<>();
            for (String uid : matched) {
                State.User u = st.user(uid);
                State.Visit v = State.of(st.visits, uid).get(me);
                long at = st.matchTime(me, uid);
                rows.add(obj("memberUid", uid, "nickname", u.nickname, "photo", u.photo, "matchSuccessDate", at,
                        "visitedHomePage", v != null && v.last >= at ? 1 : 0));
            }
            return pageInfo(rows, q);
        });
        r.on("POST", "/api/usermatchset/getuserMatchSettings", q -> {
            State.User u = st.user(q.uid());
            State.MatchSet m = u.matchSet;
            return obj("lat", m.lat != 0 ? m.lat : u.lat, "lon", m.lon != 0 ? m.lon : u.lon, "distance", m.distance,
                    "agel", m.agel, "ager", m.ager, "gender", m.gender, "address", m.address.isEmpty() ? u.location : m.address);
        });
        r.on("POST", "/api/usermatchset/save", this::saveSettings);
    }

    /** Other users by the match settings, less those liked, skipped or blacklisted either way. */
    private Object cards(Http.Req q) {
        String me = q.uid();
        State.User self = st.user(me);
        double lat = q.d(0, "lat", "latitude"), lon = q.d(0, "lon", "longitude");
        if (lat != 0 || lon != 0) {
            self.lat = lat;
            self.lon = lon;
        }
        State.MatchSet m = self.matchSet;
        double cLat = m.lat != 0 ? m.lat : self.lat, cLon = m.lon != 0 ? m.lon : self.lon;
        Set<String> skipped = st.skips.computeIfAbsent(me, k -> new HashSet<>());
        Set<String> served = st.served.computeIfAbsent(me, k -> new HashSet<>());
        if (q.pageNum() == 1) served.clear();
        List<Object> content = new ArrayList<>();
        for (State.User u : st.users.values()) {
            if (content.size() >= q.pageSize()) break;
            String uid = u.uid;
            if (uid.equals(me) || !u.userInfoFlag || st.blocked(me, uid) || st.like(me, uid) != null
                    || skipped.contains(uid) || served.contains(uid)) continue;
            if (!m.gender.isEmpty() && !m.gender.equalsIgnoreCase("all") && !m.gender.equalsIgnoreCase(u.gender)) continue;
            int age = State.age(u);
            if (age > 0 && (age < m.agel || (m.ager < 35 && age > m.ager))) continue;
            double km = (cLat == 0 && cLon == 0) || (u.lat == 0 && u.lon == 0) ? -1 : State.km(cLat, cLon, u.lat, u.lon);
            if (km >= 0 && m.distance > 0 && m.distance < 100 && km > m.distance) continue;
            State.Like theirs = st.like(uid, me);
            List<String> imgs = new ArrayList<>(u.imgList);
            if (imgs.isEmpty() && !u.photo.isEmpty()) imgs.add(u.photo);
            Map<String, Object> card = st.card(u);
            card.put("age", String.valueOf(age));
            card.put("vip", st.isVip(u) ? 1 : 0);
            card.put("type", theirs == null ? -1 : theirs.type);
            card.put("imgs", imgs);
            card.put("distance", km < 0 ? -1 : Math.round(km));
            content.add(card);
            served.add(uid);
        }
        return obj("content", content, "pageNum", q.pageNum(), "pageSize", q.pageSize());
    }

    /** type "0" likes, "1" super-likes; both sides liking is a match. */
    private Object addLike(Http.Req q) {
        String me = q.uid(), uid = q.need("uid"), type = q.need("type");
        st.user(uid);
        if (uid.equals(me)) throw fail("You cannot like yourself");
        if (!type.equals("0") && !type.equals("1")) throw fail("type must be 0 or 1");
        if (st.blocked(me, uid)) throw fail("This user is not available");
        State.Like like = new State.Like();
        like.type = Integer.parseInt(type);
        like.time = st.now();
        State.of(st.likes, me).put(uid, like);
        st.skips.computeIfAbsent(me, k -> new HashSet<>()).remove(uid);
        return obj("likeType", like.type == 1 ? "2" : "1", "matched", st.matched(me, uid));
    }

    private Object saveSettings(Http.Req q) {
        State.User u = st.user(q.uid());
        State.MatchSet m = u.matchSet;
        int agel = q.i("minAge", q.i("agel", m.agel)), ager = q.i("maxAge", q.i("ager", m.ager));
        int distance = q.i("distance", m.distance);
        if (agel < 18 || ager < agel || ager > 120) throw fail("Invalid age range");
        if (distance < 0) throw fail("Invalid distance");
        m.agel = agel;
        m.ager = ager;
        m.distance = distance;
        if (q.has("gender")) m.gender = q.s("gender");
        m.lat = q.d(m.lat, "latitude", "lat");
        m.lon = q.d(m.lon, "longitude", "lon");
        if (q.has("address")) m.address = q.s("address");
        st.served.remove(u.uid);
        return obj();
    }
}
