/*
 * OkHttp interceptor that may pass the request through the manager's rewriteRequest, then adds
 * JSON content headers plus authorization and Cookie values from UrlManager before sending it.
 * When UrlManager.debug is set, it logs the request and the response to LogHub.tree under
 * UrlManagerConfig.tag. The log masks the two credential headers and includes the request body as
 * UTF-8, the elapsed whole seconds and the response body pretty-printed as JSON. The response
 * itself is returned to the chain unchanged.
 */
package app.log;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.ext.helpers.TextAndAnimatorHelpers;
import app.logtree.core.LogHub;

/**
 * 对所有请求进行拦截，并打印请求header以及response的内容
 * 同时对header添加 authorization以及cookie
 */
public class UrlLoggingInterceptor implements Interceptor {

    public final UrlManager manager;

    public UrlLoggingInterceptor(UrlManager urlManager) {this.manager = urlManager;}

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Rewriting through the manager happens only when its loggingEnabled flag is set;
        // otherwise the chain's request is used as is.
        Request request = manager.loggingEnabled ? manager.rewriteRequest(chain.request()) : chain.request();
        // addHeader appends, so a header already on the request gains a second value rather than
        // being replaced.
        request = request.newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .addHeader("authorization", UrlManager.authorization)
                .addHeader("Cookie", UrlManager.cookie)
                .build();
        HttpUrl requestUrl = request.url();
        String method = request.method();
        final Request requestCopy = request.newBuilder().build();
        RequestBody body = requestCopy.body();
        // 日志里不输出鉴权信息
        Headers.Builder headersForLog = requestCopy.headers().newBuilder();
        // Masking works on a new Headers builder, so the request sent on keeps the real values;
        // set replaces every value of that name.
        for (String name : new String[]{"authorization", "Cookie"}) {
            if (headersForLog.get(name) != null) {
                headersForLog.set(name, "***");
            }
        }
        Headers headers = headersForLog.build();
        String requestBody = "";
        // A request without a body logs an empty string.
        if (body != null) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            requestBody = buffer.readUtf8();
        }

        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        long time = t2 - t1;
        // peekBody copies up to 1 MiB without consuming the body, so the caller can still read the
        // response; longer bodies are cut off in the log.
        String responseBody = response.peekBody(1024 * 1024).string();
        String json = "";
        // Only bodies starting with { or [ are reformatted with two-space indents; anything else,
        // or text that fails to parse, leaves json empty.
        if (responseBody.startsWith("{")) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                json = jsonObject.toString(2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (responseBody.startsWith("[")) {
            try {
                JSONArray jsonArray = new JSONArray(responseBody);
                json = jsonArray.toString(2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (UrlManager.debug) {
            String requestLog = String.format("发送请求 [%s] \n" +
                            "请求方式: %s \n" +
                            "headers:\n %s \n" +
                            "body:\n %s",
                    requestUrl, method, headers, requestBody);
            // Elapsed time is truncated to whole seconds: 1.8 s logs as 1 and 400 ms as 0.
            String responseLog = String.format("接收响应：[%s] , %ss , 返回json:\n%s",
                    response.request().url(),
                    TimeUnit.NANOSECONDS.toSeconds(time),
                    json);
            String line = TextAndAnimatorHelpers.join(requestLog, "\n\n-------------------------------------\n\n", responseLog);
            LogHub.tree.log(Log.DEBUG, UrlManagerConfig.tag, line, null);
            Log.e("", "\n" + "{" + json);
        }
        return response;
    }
}
