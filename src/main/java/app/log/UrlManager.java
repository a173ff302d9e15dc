/*
 * Maps domain names to base URLs and points each OkHttp request at the base its Domain-Name header
 * names. Static fields carry auth values and a debug flag; the singleton owns the map and a
 * logging interceptor built around it.
 */
package app.log;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 根据请求的 Domain-Name header 替换请求地址，并持有每个请求所带的鉴权信息
 */
public class UrlManager {
    public static final String DOMAIN_NAME = "Domain-Name";

    public static String authorization = "";
    public static String cookie = "";
    public static boolean debug;

    private static final UrlManager INSTANCE = new UrlManager();

    public boolean loggingEnabled = true;
    public final Interceptor interceptor = new UrlLoggingInterceptor(this);
    private final Map<String, HttpUrl> domains = new HashMap<>();

    public static UrlManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putDomain(String domainName, String domainUrl) {
        // HttpUrl.get throws on a malformed URL, so nothing is stored then; a repeated name
        // replaces the earlier URL.
        domains.put(domainName, HttpUrl.get(domainUrl));
    }

    /**
     * A request whose Domain-Name names a known domain goes to that domain's scheme, host and port;
     * the header itself is never sent.
     */
    public synchronized Request rewriteRequest(Request request) {
        // Both methods lock the instance, so lookups never race with puts on the HashMap.
        String domainName = request.header(DOMAIN_NAME);
        if (domainName == null) return request;
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl domain = domains.get(domainName);
        // An unknown name drops the header but keeps the original URL.
        if (domain != null) {
            // The path, query and fragment stay; only the scheme, host and port come from the
            // mapped domain.
            builder.url(request.url().newBuilder()
                    .scheme(domain.scheme()).host(domain.host()).port(domain.port()).build());
        }
        return builder.build();
    }
}
