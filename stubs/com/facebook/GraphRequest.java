/* Stand-in for the Facebook SDK (needs Facebook's Graph API): the "me" request answers, on the main
   thread, the profile of the account that the system property standin.facebook.account names
   ("id,email,name"), if the access token is that account's; otherwise no object. */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public final GraphRequestAsyncTask executeAsync() {
        JSONObject me = null;
        String account = System.getProperty("standin.facebook.account");
        if (account != null && accessToken != null) {
            String[] parts = account.split(",", 3);
            if (parts[0].trim().equals(accessToken.getUserId())) {
                try {
                    me = new JSONObject().put("id", parts[0].trim())
                            .put("email", parts.length > 1 ? parts[1].trim() : "")
                            .put("name", parts.length > 2 ? parts[2].trim() : "")
                            .put("picture", new JSONObject().put("data", new JSONObject().put("url", "")));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        JSONObject answer = me;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer, new GraphResponse(answer)));
        return new GraphRequestAsyncTask();
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
