// Stand-in for the app's backend server: request parsing, routing and the response envelope.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class Http {
    static final String OK = "1000", FAILED = "1001", NO_SESSION = "1003";

    private Http() {
    }

    interface Handler {
        Object handle(Req r);
    }

    /** A failure answered as {returnCode, errorMessage}. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail(FAILED, message);
    }

    /** One request: path variables, query, JSON or form body, and the caller's session (if any). */
    static final class Req {
        final String method, path;
        final Map<String, String> vars = new HashMap<>(), query, form;
        final JsonObject body;
        final String authorization;
        State.Session session;

        Req(String method, String path, String rawQuery, byte[] raw, String contentType, String authorization) {
            this.method = method;
            this.path = path;
            this.authorization = authorization == null ? "" : authorization;
            this.query = parseForm(rawQuery);
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            JsonObject json = new JsonObject();
            Map<String, String> f = new HashMap<>();
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    JsonElement parsed = JsonParser.parseString(text);
                    if (parsed.isJsonObject()) json = parsed.getAsJsonObject();
                    else json.add("list", parsed);
                } catch (RuntimeException e) {
                    throw fail("Malformed JSON body");
                }
            } else if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
                f = parseForm(text);
            }
            this.body = json;
            this.form = f;
        }

        String uid() {
            return session == null ? "" : session.uid;
        }

        JsonElement element(String key) {
            if (vars.containsKey(key)) return new com.google.gson.JsonPrimitive(vars.get(key));
            if (body.has(key) && !body.get(key).isJsonNull()) return body.get(key);
            if (query.containsKey(key)) return new com.google.gson.JsonPrimitive(query.get(key));
            if (form.containsKey(key)) return new com.google.gson.JsonPrimitive(form.get(key));
            return null;
        }

        boolean has(String key) {
            return element(key) != null;
        }

        /** The first of the keys that is present, as a trimmed string; "" if none. */
        String s(String... keys) {
            for (String k : keys) {
                JsonElement e = element(k);
                if (e != null) return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
            }
            return "";
        }

        String need(String... keys) {
            String v = s(keys);
            if (v.isEmpty()) throw fail(keys[0] + " is required");
            return v;
        }

        int i(String key, int def) {
            String v = s(key);
            try {
                return v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw fail(key + " must be a number");
            }
        }

        double d(double def, String... keys) {
            String v = s(keys);
            try {
                return v.isEmpty() ? def : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw fail(keys[0] + " must be a number");
            }
        }

        boolean bool(String key) {
            String v = s(key);
            return v.equalsIgnoreCase("true") || v.equals("1");
        }

        /** A list value: a JSON array, or a comma-separated string. */
        List<JsonElement> list(String... keys) {
            List<JsonElement> out = new ArrayList<>();
            for (String k : keys) {
                JsonElement e = element(k);
                if (e == null) continue;
                if (e.isJsonArray()) {
                    for (JsonElement x : e.getAsJsonArray()) out.add(x);
                } else if (e.isJsonPrimitive()) {
                    for (String part : e.getAsString().split(","))
                        if (!part.trim().isEmpty()) out.add(new com.google.gson.JsonPrimitive(part.trim()));
                } else {
                    out.add(e);
                }
                return out;
            }
            return out;
        }

        int pageSize() {
            int size = i("pageSize", i("limit", 10));
            return Math.max(1, Math.min(size, 100));
        }

        /** 1-based page; a page below 1 reads as 1. Without pageNum, offset is an item offset. */
        int pageNum() {
            if (has("pageNum")) return Math.max(1, i("pageNum", 1));
            if (has("offset")) return Math.max(0, i("offset", 0)) / pageSize() + 1;
            return 1;
        }
    }

    /** Method + path pattern ("/api/like/addLike/{uid}/{type}") to handler. */
    static final class Router {
        private static final class Route {
            final String method;
            final String[] parts;
            final boolean auth;
            final Handler handler;

            Route(String method, String pattern, boolean auth, Handler handler) {
                this.method = method;
                this.parts = pattern.split("/", -1);
                this.auth = auth;
                this.handler = handler;
            }
        }

        private final List<Route> routes = new ArrayList<>();

        /** A route that needs a session. */
        void on(String method, String pattern, Handler h) {
            routes.add(new Route(method, pattern, true, h));
        }

        /** A route that answers without a session. */
        void open(String method, String pattern, Handler h) {
            routes.add(new Route(method, pattern, false, h));
        }

        /** Matches the request, fills its path variables; returns {handler, auth} or null. */
        Object[] match(Req r) {
            String[] got = r.path.split("/", -1);
            for (Route route : routes) {
                if (!route.method.equals(r.method) || route.parts.length != got.length) continue;
                Map<String, String> vars = new HashMap<>();
                boolean ok = true;
                for (int i = 0; i < got.length && ok; i++) {
                    String p = route.parts[i];
                    if (p.startsWith("{")) vars.put(p.substring(1, p.length() - 1), decode(got[i]));
                    else ok = p.equals(got[i]);
                }
                if (ok) {
                    r.vars.putAll(vars);
                    return new Object[]{route.handler, route.auth};
                }
            }
            return null;
        }
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return out;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> envelope(String code, String message, Object result) {
        Map<String, Object> m = obj("returnCode", code, "errorMessage", message);
        if (result != null) m.put("result", result);
        return m;
    }

    /** For the beans' java.util.Date fields, which default Gson reads as ISO 8601. */
    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** {pageInfo: {total, pageNum, pageSize, pages, list}} for one page of the items. */
    static Map<String, Object> pageInfo(List<?> all, Req r) {
        return pageInfo(all, r.pageNum(), r.pageSize());
    }

    static Map<String, Object> pageInfo(List<?> all, int pageNum, int pageSize) {
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        List<Object> list = new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
        int pages = (all.size() + pageSize - 1) / pageSize;
        return obj("pageInfo", obj("total", all.size(), "pageNum", pageNum, "pageSize", pageSize,
                "pages", pages, "hasNextPage", pageNum < pages, "list", list));
    }
}
