/* Stand-in for the Tencent IM SDK (the real SDK needs its native libraries and Tencent's servers): its link to
   the IM servers, here the relay that the backend stand-in holds (POST <ume.server>standin/im/<call>, signed
   with the user's userID and userSig). Calls run off the main thread and answer on it; while a user is
   logged in, new messages and read receipts are fetched twice a second and handed to the message listeners. */
package com.tencent.imsdk.v2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Relay {
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "standin-im");
        t.setDaemon(true);
        return t;
    });
    static volatile String userID, userSig;
    private static volatile int generation;

    private Relay() {
    }

    interface Call<T> {
        T run() throws Exception;
    }

    /** An error the relay answered, with its code. */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Runs call off the main thread and gives its value or error to callback on the main thread. */
    static <T> void request(Call<T> call, V2TIMValueCallback<T> callback) {
        IO.execute(() -> {
            try {
                T value = call.run();
                if (callback != null) V2TIMManager.MAIN.post(() -> callback.onSuccess(value));
            } catch (Failure f) {
                if (callback != null) V2TIMManager.MAIN.post(() -> callback.onError(f.code, f.getMessage()));
            } catch (Exception e) {
                if (callback != null) V2TIMManager.MAIN.post(() -> callback.onError(6012, String.valueOf(e)));
            }
        });
    }

    /** Like request, for a callback without a value. */
    static <T> void request(Call<T> call, V2TIMCallback callback) {
        request(call, callback == null ? null : new V2TIMValueCallback<T>() {
            @Override
            public void onSuccess(T o) {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    /** Posts the logged-in user's credentials and the key, value pairs to the relay; its result. */
    static JSONObject call(String name, Object... kv) throws Exception {
        String server = System.getProperty("ume.server");
        if (server == null) throw new Failure(6012, "ume.server is not set");
        if (userID == null) throw new Failure(6014, "not logged in");
        JSONObject body = new JSONObject().put("userID", userID).put("userSig", userSig);
        for (int i = 0; i < kv.length; i += 2) body.put((String) kv[i], kv[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(server + "standin/im/" + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) text.write(buf, 0, n);
        }
        JSONObject answer = new JSONObject(text.toString("UTF-8"));
        String code = answer.optString("returnCode");
        if (!code.equals("1000")) throw new Failure(code.matches("\\d+") ? Integer.parseInt(code) : 6012, answer.optString("errorMessage"));
        JSONObject result = answer.optJSONObject("result");
        return result == null ? new JSONObject() : result;
    }

    static V2TIMUserFullInfo profile(JSONObject o) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.userID = o.optString("userID");
        info.setNickname(o.optString("nickName"));
        info.setFaceUrl(o.optString("faceUrl"));
        return info;
    }

    static List<V2TIMMessage> messages(JSONArray list) {
        List<V2TIMMessage> out = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) out.add(V2TIMMessage.from(list.optJSONObject(i)));
        return out;
    }

    /** Fetches what arrives for the user after seq until another login or a logout. */
    static void poll(long after) {
        int gen = ++generation;
        Thread t = new Thread(() -> {
            long seq = after;
            Map<String, Long> receipts = new HashMap<>();
            while (gen == generation) {
                try {
                    JSONObject r = call("poll", "after", seq);
                    seq = r.getLong("seq");
                    for (V2TIMMessage m : messages(r.optJSONArray("list"))) V2TIMMessageManager.INSTANCE.deliver(m);
                    List<V2TIMMessageReceipt> fresh = new ArrayList<>();
                    JSONArray rs = r.optJSONArray("receipts");
                    for (int i = 0; rs != null && i < rs.length(); i++) {
                        JSONObject o = rs.getJSONObject(i);
                        Long known = receipts.put(o.getString("userID"), o.getLong("timestamp"));
                        if (known == null || known != o.getLong("timestamp")) fresh.add(new V2TIMMessageReceipt(o.getString("userID"), o.getLong("timestamp")));
                    }
                    if (!fresh.isEmpty()) V2TIMMessageManager.INSTANCE.deliverReceipts(fresh);
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException stop) {
                        return;
                    }
                }
            }
        }, "standin-im-poll");
        t.setDaemon(true);
        t.start();
    }

    static void stopPolling() {
        generation++;
    }
}
