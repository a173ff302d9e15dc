/* Stand-in for GoogleSignInClient of play-services-auth (needs Google Play services): gives the sign-in
   intent, which names the server client id asked for and opens nothing real. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    @NonNull
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName())
                .putExtra("serverClientId", options.getServerClientId());
    }
}
