// Stand-in for the app's backend server: posts, likes on posts, comments, notices, topics and search,
// follows, visitors, blacklist and reports.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import static standin.server.Http.fail;
import static standin.server.Http.iso;
import static standin.server.Http.obj;
import static standin.server.Http.pageInfo;

final class Explore {
    private static final long WEEK = 7 * State.DAY;
    private final State st;

    Explore(State st) {
        this.st = st;
    }

    void routes(Http.Router r) {
        r.on("GET", "/api/sns/getNewArticleList", q -> pageInfo(rows(q, a -> true, newest()), q));
        r.on("GET", "/api/sns/getTrendList", q -> pageInfo(rows(q, a -> true, trending()), q));
        r.on("GET", "/api/sns/getFollowArticleList", q -> pageInfo(rows(q, a -> st.follows(q.uid(), a.uid), newest()), q));
        r.on("GET", "/api/sns/getRelatedArticleList", q -> pageInfo(rows(q, a -> !a.uid.equals(q.uid()), hottest()), 1, 10));
        r.on("GET", "/api/sns/getListByUid", q -> {
            String uid = q.s("uid").isEmpty() ? q.uid() : q.s("uid");
            st.user(uid);
            return pageInfo(rows(q, a -> a.uid.equals(uid), newest()), q);
        });
        r.on("GET", "/api/sns/getILikedList", q -> {
            String uid = q.s("uid").isEmpty() ? q.uid() : q.s("uid");
            st.user(uid);
            Comparator<State.Article> byLikeTime = (a, b) -> Long.compare(b.likers.get(uid), a.likers.get(uid));
            return pageInfo(rows(q, a -> a.likers.containsKey(uid), byLikeTime), q);
        });
        r.on("POST", "/api/topic/getArticleList", q -> {
            String text = topic(q.s("topicName", "topic")).toLowerCase(Locale.ROOT);
            return rows(q, a -> text.isEmpty() || a.topic.toLowerCase(Locale.ROOT).contains(text)
                    || a.title.toLowerCase(Locale.ROOT).contains(text) || a.content.toLowerCase(Locale.ROOT).contains(text), newest());
        });
        r.on("POST", "/api/topic/getTopicList", q -> topics(q, topic(q.s("topicName", "topic")), 20));
        r.on("POST", "/api/topic/getHotTopicList", q -> topics(q, "", 10));
        r.on("GET", "/api/sns/getArticleInfo", q -> {
            State.Article a = article(q);
            if (st.blocked(q.uid(), a.uid)) throw fail("This post is not available");
            Map<String, Object> row = row(a, q.uid());
            row.put("followedFlag", st.follows(q.uid(), a.uid));
            return row;
        });
        r.on("POST", "/api/sns/insertArticle", this::insertArticle);
        r.on("GET", "/api/sns/deleteArticle", q -> {
            State.Article a = article(q);
            if (!a.uid.equals(q.uid())) throw fail("Only the author can delete this post");
            st.articles.remove(a.articleId);
            st.comments.removeIf(c -> c.articleId.equals(a.articleId));
            st.notices.removeIf(n -> n.articleId.equals(a.articleId));
            return obj("articleId", a.articleId);
        });
        r.on("GET", "/api/sns/updateLike", q -> {
            State.Article a = article(q);
            String me = q.uid();
            if (!q.has("islike")) throw fail("islike is required");
            if (q.bool("islike")) {
                if (st.blocked(me, a.uid)) throw fail("This post is not available");
                if (a.likers.put(me, st.now()) == null) st.notice(a.uid, me, a.articleId, 1, "");
            } else if (a.likers.remove(me) != null) {
                st.notices.removeIf(n -> n.type == 1 && n.fromUid.equals(me) && n.articleId.equals(a.articleId));
            }
            return obj("articleId", a.articleId, "islike", a.likers.containsKey(me), "likeCount", a.likers.size());
        });
        r.on("GET", "/api/sns/getCommentAll", this::comments);
        r.on("POST", "/api/sns/insertComment", this::insertComment);
        r.on("POST", "/api/sns/reprotArticle", this::report);
        r.on("GET", "/api/sns/getNoticeList", this::notices);

        r.on("POST", "/api/follow/list", q -> {
            List<String> uids = new ArrayList<>();
            for (Map.Entry<String, Long> e : sortedDesc(State.of(st.follows, owner(q)))) uids.add(e.getKey());
            return people(q, uids);
        });
        r.on("POST", "/api/follower/list", q -> people(q, st.followersOf(owner(q))));
        r.on("POST", "/api/follow/addFollow/{uid}", this::follow);
        r.on("POST", "/api/follow/delFollow/{uid}", this::unfollow);
        r.on("POST", "/api/follower/addFollower/{uid}", this::follow);
        r.on("POST", "/api/follower/delFollower/{uid}", this::unfollow);

        r.on("POST", "/api/blacklist/list", q -> {
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<String, Long> e : sortedDesc(State.of(st.blocks, q.uid()))) {
                State.User u = st.user(e.getKey());
                rows.add(obj("memberUid", u.uid, "nickname", u.nickname, "photo", u.photo, "time", e.getValue()));
            }
            return pageInfo(rows, Math.max(1, q.i("offset", 1)), Math.max(1, q.i("limit", 10)));
        });
        r.on("POST", "/api/blacklist/addBlacklist/{uid}", q -> {
            String me = q.uid(), uid = other(q);
            State.of(st.blocks, me).put(uid, st.now());
            State.of(st.follows, me).remove(uid);
            State.of(st.follows, uid).remove(me);
            return obj();
        });
        r.on("POST", "/api/blacklist/delBlacklist/{uid}", q -> {
            if (State.of(st.blocks, q.uid()).remove(q.need("uid")) == null) throw fail("This user is not in your blacklist");
            return obj();
        });

        r.on("POST", "/api/visitor/addVisitor/{uid}", q -> {
            String me = q.uid(), uid = q.need("uid");
            st.user(uid);
            if (!uid.equals(me) && !st.blocked(me, uid)) {
                State.Visit v = State.of(st.visits, uid).computeIfAbsent(me, k -> new State.Visit());
                v.count++;
                v.last = st.now();
            }
            return obj();
        });
        r.on("POST", "/api/visitor/visitorMeList", q -> visitors(q, State.of(st.visits, q.uid())));
        r.on("POST", "/api/visitor/myVisitorList", q -> {
            Map<String, State.Visit> mine = new LinkedHashMap<>();
            for (Map.Entry<String, Map<String, State.Visit>> e : st.visits.entrySet())
                if (e.getValue().containsKey(q.uid())) mine.put(e.getKey(), e.getValue().get(q.uid()));
            return visitors(q, mine);
        });
        r.on("POST", "/api/visitor/delVisitor/{uid}", q -> {
            String me = q.uid(), uid = q.need("uid");
            if (State.of(st.visits, me).remove(uid) == null && State.of(st.visits, uid).remove(me) == null)
                throw fail("No such visitor");
            return obj();
        });
    }

    private static String topic(String t) {
        return t.replaceAll("^#+|#+$", "").trim();
    }

    private State.Article article(Http.Req q) {
        State.Article a = st.articles.get(q.need("articleId"));
        if (a == null) throw fail("This post does not exist");
        return a;
    }

    private String owner(Http.Req q) {
        String uid = q.s("uid", "memberUid");
        return st.user(uid.isEmpty() ? q.uid() : uid).uid;
    }

    private String other(Http.Req q) {
        String uid = q.need("uid");
        st.user(uid);
        if (uid.equals(q.uid())) throw fail("Not allowed on yourself");
        return uid;
    }

    private int comments(State.Article a) {
        int n = 0;
        for (State.Comment c : st.comments) if (c.articleId.equals(a.articleId)) n++;
        return n;
    }

    private Comparator<State.Article> newest() {
        return (a, b) -> Long.compare(b.createtime, a.createtime);
    }

    private Comparator<State.Article> hottest() {
        return Comparator.<State.Article>comparingInt(a -> -a.likers.size()).thenComparing(newest());
    }

    /** Likes and comments of the last week, newest first among equals. */
    private Comparator<State.Article> trending() {
        long since = System.currentTimeMillis() - WEEK;
        return Comparator.<State.Article>comparingLong(a -> {
            long n = a.likers.values().stream().filter(t -> t >= since).count();
            for (State.Comment c : st.comments) if (c.articleId.equals(a.articleId) && c.time >= since) n++;
            return -n;
        }).thenComparing(newest());
    }

    private List<Object> rows(Http.Req q, Predicate<State.Article> which, Comparator<State.Article> order) {
        List<State.Article> list = new ArrayList<>();
        for (State.Article a : st.articles.values()) if (!st.blocked(q.uid(), a.uid) && which.test(a)) list.add(a);
        list.sort(order);
        List<Object> rows = new ArrayList<>();
        for (State.Article a : list) rows.add(row(a, q.uid()));
        return rows;
    }

    private Map<String, Object> row(State.Article a, String me) {
        State.User u = st.user(a.uid);
        return obj("articleId", a.articleId, "articleType", a.articleType, "imgs", a.imgs, "mediaImg", a.mediaImg,
                "mediaUrl", a.mediaUrl, "title", a.title, "content", a.content, "topic", a.topic, "location", a.location,
                "createtime", a.createtime, "uid", a.uid, "nickname", u.nickname, "photo", u.photo,
                "likeCount", a.likers.size(), "islike", a.likers.containsKey(me), "commentCount", comments(a));
    }

    /** Topic names of visible posts containing the text, most used first. */
    private List<Object> topics(Http.Req q, String text, int max) {
        Map<String, Integer> count = new LinkedHashMap<>();
        Map<String, String> name = new LinkedHashMap<>();
        for (State.Article a : st.articles.values()) {
            String key = a.topic.toLowerCase(Locale.ROOT);
            if (a.topic.isEmpty() || st.blocked(q.uid(), a.uid) || !key.contains(text.toLowerCase(Locale.ROOT))) continue;
            count.merge(key, 1, Integer::sum);
            name.putIfAbsent(key, a.topic);
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(count.entrySet());
        sorted.sort((x, y) -> y.getValue() - x.getValue());
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : sorted.subList(0, Math.min(max, sorted.size())))
            out.add(obj("topicName", name.get(e.getKey()), "count", e.getValue()));
        return out;
    }

    private static JsonObject image(JsonElement e) {
        JsonObject o = new JsonObject();
        if (e == null || e.isJsonNull()) return o;
        if (e.isJsonPrimitive()) {
            o.addProperty("url", e.getAsString());
            o.addProperty("scale", 1f);
            return o;
        }
        JsonObject in = e.getAsJsonObject();
        if (!in.has("url") || in.get("url").isJsonNull()) return o;
        o.add("url", in.get("url"));
        o.addProperty("scale", in.has("scale") ? in.get("scale").getAsFloat() : 1f);
        return o;
    }

    private Object insertArticle(Http.Req q) {
        State.Article a = new State.Article();
        a.articleType = q.i("articleType", 0);
        for (JsonElement e : q.list("imgs")) {
            JsonObject img = image(e);
            if (img.has("url") && !img.get("url").getAsString().isEmpty()) a.imgs.add(img);
        }
        a.mediaUrl = q.s("mediaUrl");
        a.mediaImg = image(q.element("mediaImg"));
        if (a.articleType == 0 && a.imgs.size() == 0) throw fail("An image post needs at least one image");
        if (a.articleType == 1 && a.mediaUrl.isEmpty()) throw fail("A media post needs mediaUrl");
        if (a.articleType != 0 && a.articleType != 1) throw fail("articleType must be 0 or 1");
        a.title = q.s("title");
        a.content = q.s("content");
        a.topic = topic(q.s("topic", "topicName"));
        a.location = q.s("location");
        a.uid = q.uid();
        a.articleId = st.id();
        a.createtime = st.now();
        st.articles.put(a.articleId, a);
        return obj("articleId", a.articleId);
    }

    private Object comments(Http.Req q) {
        State.Article a = article(q);
        String parent = q.s("parentId");
        List<State.Comment> list = new ArrayList<>();
        for (State.Comment c : st.comments)
            if (c.articleId.equals(a.articleId) && (parent.isEmpty() || parent.equals(c.parentId)) && !st.blocked(q.uid(), c.uid))
                list.add(c);
        list.sort((x, y) -> Long.compare(y.time, x.time));
        List<Object> rows = new ArrayList<>();
        for (State.Comment c : list) {
            State.User u = st.user(c.uid);
            rows.add(obj("commentId", c.id, "parentId", c.parentId, "articleId", c.articleId, "uid", c.uid,
                    "nickname", u.nickname, "photo", u.photo, "toUid", c.toUid, "toNickname", c.toNickname,
                    "commentContent", c.content, "createtime", iso(c.time)));
        }
        return pageInfo(rows, q);
    }

    private Object insertComment(Http.Req q) {
        State.Article a = article(q);
        if (st.blocked(q.uid(), a.uid)) throw fail("This post is not available");
        State.Comment c = new State.Comment();
        c.content = q.need("commentContent", "content");
        c.parentId = q.s("parentId").isEmpty() ? "0" : q.s("parentId");
        if (!c.parentId.equals("0") && st.comments.stream().noneMatch(x -> x.id.equals(c.parentId) && x.articleId.equals(a.articleId)))
            throw fail("The comment replied to does not exist");
        c.toUid = q.s("toUid");
        if (!c.toUid.isEmpty()) st.user(c.toUid);
        c.toNickname = q.s("toNickname").isEmpty() && !c.toUid.isEmpty() ? st.user(c.toUid).nickname : q.s("toNickname");
        c.articleId = a.articleId;
        c.uid = q.uid();
        c.id = st.id();
        c.time = st.now();
        st.comments.add(c);
        st.notice(a.uid, c.uid, a.articleId, 2, c.content);
        if (!c.toUid.equals(a.uid)) st.notice(c.toUid, c.uid, a.articleId, 2, c.content);
        return obj("commentId", c.id, "total", comments(a));
    }

    private Object report(Http.Req q) {
        String against = q.s("againstUid"), articleId = q.s("articleId");
        if (against.isEmpty() && articleId.isEmpty()) throw fail("againstUid or articleId is required");
        if (!against.isEmpty()) st.user(against);
        if (!articleId.isEmpty() && !st.articles.containsKey(articleId)) throw fail("This post does not exist");
        String id = st.id();
        st.reports.add(obj("reportId", id, "uid", q.uid(), "againstUid", against, "articleId", articleId,
                "imgs", q.s("imgs"), "reasonDesc", q.s("reasonDesc"), "reasonType", q.i("reasonType", 0),
                "type", q.i("type", 0), "time", System.currentTimeMillis()));
        return obj("reportId", id);
    }

    private Object notices(Http.Req q) {
        List<State.Notice> mine = new ArrayList<>();
        for (State.Notice n : st.notices)
            if (n.toUid.equals(q.uid()) && st.articles.containsKey(n.articleId) && !st.blocked(q.uid(), n.fromUid)) mine.add(n);
        mine.sort((x, y) -> Long.compare(y.time, x.time));
        Map<String, Object> page = pageInfo(mine, q);
        @SuppressWarnings("unchecked")
        Map<String, Object> info = (Map<String, Object>) page.get("pageInfo");
        List<Object> rows = new ArrayList<>();
        for (Object o : (List<?>) info.get("list")) {
            State.Notice n = (State.Notice) o;
            State.Article a = st.articles.get(n.articleId);
            State.User from = st.user(n.fromUid);
            rows.add(obj("noticeId", n.id, "articleId", a.articleId, "articleType", a.articleType,
                    "articleNoticeType", n.type, "sendUid", n.fromUid, "nickName", from.nickname, "photo", from.photo,
                    "commentContent", n.commentContent, "createtime", iso(n.time), "unread", !n.read,
                    "imgs", a.imgs, "mediaImg", a.mediaImg));
            n.read = true;
        }
        info.put("list", rows);
        return page;
    }

    private Object people(Http.Req q, Iterable<String> uids) {
        List<Object> rows = new ArrayList<>();
        for (String uid : uids) {
            if (st.blocked(q.uid(), uid)) continue;
            Map<String, Object> row = st.card(st.user(uid));
            row.put("followFlag", st.follows(q.uid(), uid));
            rows.add(row);
        }
        return pageInfo(rows, q);
    }

    private Object follow(Http.Req q) {
        String me = q.uid(), uid = other(q);
        if (st.blocked(me, uid)) throw fail("This user is not available");
        State.of(st.follows, me).putIfAbsent(uid, st.now());
        return obj("followFlag", true);
    }

    private Object unfollow(Http.Req q) {
        State.of(st.follows, q.uid()).remove(other(q));
        return obj("followFlag", false);
    }

    private Object visitors(Http.Req q, Map<String, State.Visit> visits) {
        List<Map.Entry<String, State.Visit>> list = new ArrayList<>(visits.entrySet());
        list.sort((x, y) -> Long.compare(y.getValue().last, x.getValue().last));
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, State.Visit> e : list) {
            if (st.blocked(q.uid(), e.getKey())) continue;
            Map<String, Object> row = st.card(st.user(e.getKey()));
            row.put("gmtModify", iso(e.getValue().last));
            row.put("visitTime", e.getValue().last);
            row.put("visitorCount", e.getValue().count);
            rows.add(row);
        }
        return pageInfo(rows, q);
    }

    private static List<Map.Entry<String, Long>> sortedDesc(Map<String, Long> m) {
        List<Map.Entry<String, Long>> list = new ArrayList<>(m.entrySet());
        list.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        return list;
    }
}
