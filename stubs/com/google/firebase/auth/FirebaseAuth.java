/* Stand-in for Firebase Authentication (not served, needs Google's servers): signs in with a Google
   credential by reading the claims of its ID token; the signed-in user is kept for getCurrentUser(). */
package com.google.firebase.auth;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    @NonNull
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        try {
            String[] parts = credential.idToken.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
            FirebaseUser user = new FirebaseUser(claims.getString("sub"), claims.optString("email", null),
                    claims.optString("name", null));
            currentUser = user;
            return Tasks.forResult(() -> user);
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed", e));
        }
    }
}
