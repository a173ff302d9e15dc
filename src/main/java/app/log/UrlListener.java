/*
 * Callback with two notifications: a resulting URL with its HTTP method, and a redirect from a
 * source URL to a target URL.
 */
package app.log;

import okhttp3.HttpUrl;

public interface UrlListener {
    void onUrlResult(HttpUrl newUrl, String method);

    void onUrlRedirect(HttpUrl source, HttpUrl target);
}
