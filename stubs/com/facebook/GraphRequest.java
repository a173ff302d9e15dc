/* Stand-in for the Facebook SDK (needs Facebook's Graph API): the "me" request answers, on the main
   thread, the profile of the account that the system property standin.facebook.account names
   ("id,email,name") if the access token is that account's, else no object. Like the Graph API it gives
   id and name unless the "fields" parameter asks for more; email only with the email permission,
   picture as an empty URL; gender and locale are not known. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public final Bundle getParameters() {
        return parameters;
    }

    public final void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public final GraphRequestAsyncTask executeAsync() {
        JSONObject me = null;
        String account = System.getProperty("standin.facebook.account");
        if (account != null && accessToken != null) {
            String[] parts = account.split(",", 3);
            if (parts[0].trim().equals(accessToken.getUserId())) {
                String fields = parameters.getString("fields");
                List<String> asked = Arrays.asList((fields == null ? "id,name" : fields).split("\\s*,\\s*"));
                try {
                    me = new JSONObject();
                    if (asked.contains("id")) me.put("id", parts[0].trim());
                    if (asked.contains("name")) me.put("name", parts.length > 2 ? parts[2].trim() : "");
                    if (asked.contains("email") && accessToken.getPermissions().contains("email")) {
                        me.put("email", parts.length > 1 ? parts[1].trim() : "");
                    }
                    if (asked.contains("picture")) {
                        me.put("picture", new JSONObject().put("data", new JSONObject().put("url", "")));
                    }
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
