// Stand-in for the app's backend server: an in-memory HTTP server on 127.0.0.1 that answers ApiService,
// the S3 stand-in's storage, the billing stand-in's purchase registration and the IM stand-in's relay.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static standin.server.Http.envelope;
import static standin.server.Http.obj;

public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final State state = new State();
    private final Http.Router router = new Http.Router();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-backend");
        t.setDaemon(true);
        return t;
    });

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        new Accounts(state, this::log).routes(router);
        new Profiles(state, this).routes(router);
        new Matches(state).routes(router);
        new Explore(state).routes(router);
        new Im(state).routes(router);
        router.open("POST", "/standin/billing/purchase", r -> {
            registerPurchase(r.need("purchaseToken"), r.need("productId"));
            return obj("purchaseToken", r.s("purchaseToken"));
        });
    }

    /** Binds 127.0.0.1 on a free port and starts answering. */
    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            s.http.start();
            s.log("listening at " + s.url());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    /** e.g. http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        log("stopped");
    }

    /** The latest sign-in (or phone-change) code sent to this phone number, or null. */
    public String lastCode(String phone) {
        synchronized (state) {
            String d = Accounts.digits(phone);
            if (state.codes.containsKey(d)) return state.codes.get(d).code;
            for (java.util.Map.Entry<String, State.Code> e : state.codes.entrySet())
                if ((e.getValue().region + e.getKey()).equals(d)) return e.getValue().code;
            return null;
        }
    }

    /** What the billing stand-in does for a paid purchase: androidPay then accepts this token once. */
    public void registerPurchase(String purchaseToken, String productId) {
        synchronized (state) {
            State.Purchase p = new State.Purchase();
            p.productId = productId;
            p.registered = System.currentTimeMillis();
            state.purchases.put(purchaseToken, p);
        }
        log("paid purchase registered: " + productId);
    }

    /** Everything the server holds (users, sessions, posts, relations, orders...) as JSON, for checks. */
    public JsonObject snapshot() {
        synchronized (state) {
            JsonObject o = GSON.toJsonTree(state).getAsJsonObject();
            o.add("storageKeys", GSON.toJsonTree(state.storage.keySet()));
            return o;
        }
    }

    /** Bytes stored under this storage key (an S3 object), or null. */
    public byte[] stored(String key) {
        synchronized (state) {
            return state.storage.get(key);
        }
    }

    void log(String line) {
        System.out.println("[backend] " + line);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] raw = readAll(ex.getRequestBody());
            if (path.startsWith("/storage/") && path.length() > "/storage/".length()) {
                storage(ex, Http.decode(path.substring("/storage/".length())), raw);
                return;
            }
            Object answer;
            int status = 200;
            try {
                Http.Req r = new Http.Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), raw,
                        ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestHeaders().getFirst("authorization"));
                Object[] route = router.match(r);
                if (route == null) {
                    status = 404;
                    answer = envelope("1004", "No such endpoint: " + r.method + " " + path, null);
                } else {
                    synchronized (state) {
                        r.session = state.session(r.authorization);
                        if ((Boolean) route[1] && r.session == null)
                            throw new Http.Fail(Http.NO_SESSION, "Login expired, please sign in again");
                        answer = envelope(Http.OK, "", ((Http.Handler) route[0]).handle(r));
                    }
                }
            } catch (Http.Fail f) {
                answer = envelope(f.code, f.getMessage(), null);
            }
            String json = GSON.toJson(answer);
            if (!path.equals("/standin/im/poll")) log(ex.getRequestMethod() + " " + path + " -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
            send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(envelope(Http.FAILED, "Server error: " + e, null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The S3 stand-in's bucket: PUT stores the bytes under the key, GET serves them. */
    private void storage(HttpExchange ex, String key, byte[] raw) throws IOException {
        String method = ex.getRequestMethod();
        if (method.equals("PUT") || method.equals("POST")) {
            synchronized (state) {
                state.storage.put(key, raw);
            }
            log(method + " /storage/" + key + " (" + raw.length + " bytes)");
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(raw)) + "\"");
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] data;
        synchronized (state) {
            data = state.storage.get(key);
        }
        if (data == null || !(method.equals("GET") || method.equals("HEAD"))) {
            send(ex, data == null ? 404 : 405, "text/plain", new byte[0]);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(key);
        send(ex, 200, type == null ? "application/octet-stream" : type, method.equals("HEAD") ? new byte[0] : data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Starts the server for a person and prints where it listens. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start();
        System.out.println(s.url());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
