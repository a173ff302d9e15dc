/* Stand-in for Google Sign-In of play-services-auth (needs Google Play services): the signed-in account.
   Its ID token is an unsigned JWT whose claims (sub, email, name) the Firebase Auth stand-in reads. */
package com.google.android.gms.auth.api.signin;

import android.util.Base64;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getIdToken() {
        try {
            JSONObject claims = new JSONObject().put("sub", id).put("email", email).put("name", displayName);
            return part("{\"alg\":\"none\"}") + "." + part(claims.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
