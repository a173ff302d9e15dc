/* Stand-in for GoogleSignIn of play-services-auth (needs Google Play services and a Google account): the
   sign-in intent starts nothing real; the account read back from its result is the one the system
   property standin.google.account names ("id,email,name"), or else the sign-in was cancelled. The
   account's ID token is an unsigned JWT with the claims sub, email and name. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;

public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    @NonNull
    public static GoogleSignInClient getClient(@NonNull Activity activity, @NonNull GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    @NonNull
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
        String account = System.getProperty("standin.google.account");
        if (data == null || account == null || account.trim().isEmpty()) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign in cancelled")));
        }
        String[] parts = account.split(",", 3);
        String id = parts[0].trim();
        String email = parts.length > 1 ? parts[1].trim() : null;
        String name = parts.length > 2 ? parts[2].trim() : null;
        String idToken;
        try {
            idToken = part("{\"alg\":\"none\"}") + "."
                    + part(new JSONObject().put("sub", id).put("email", email).put("name", name).toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // the library's own factory: id, idToken, email, displayName, givenName, familyName, photoUrl,
        // expiration (seconds), obfuscated identifier, granted scopes
        return Tasks.forResult(GoogleSignInAccount.zab(id, idToken, email, name, null, null, null,
                System.currentTimeMillis() / 1000 + 3600, id, new HashSet<Scope>()));
    }

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
