/* Stand-in for Google Sign-In of play-services-auth (needs Google Play services and a Google account):
   the sign-in intent starts nothing real; the account read back from its result is the one the system
   property standin.google.account names ("id,email,name"), or the sign-in was cancelled. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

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
        return Tasks.forResult(new GoogleSignInAccount(parts[0].trim(),
                parts.length > 1 ? parts[1].trim() : null, parts.length > 2 ? parts[2].trim() : null));
    }
}
