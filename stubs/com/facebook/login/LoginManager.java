/* Stand-in for the Facebook SDK login (needs the Facebook app or Facebook's web login): the login
   intent starts nothing real; when its result comes back OK, the account is the one the system property
   standin.facebook.account names ("id,email,name"), and with no such account the login is cancelled. */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private Set<String> requested = Collections.emptySet();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requested = new HashSet<>(permissions);
        activity.startActivityForResult(new Intent().setClassName(activity, "com.facebook.FacebookActivity"),
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                (resultCode, data) -> {
                    String account = System.getProperty("standin.facebook.account");
                    if (resultCode != Activity.RESULT_OK || account == null || account.trim().isEmpty()) {
                        callback.onCancel();
                        return true;
                    }
                    String userId = account.split(",", 2)[0].trim();
                    AccessToken token = new AccessToken(UUID.randomUUID().toString(), "standin", userId, requested,
                            null, null, AccessTokenSource.WEB_VIEW, new Date(System.currentTimeMillis() + 3600_000L),
                            new Date(), null);
                    callback.onSuccess(new LoginResult(token, requested, Collections.emptySet()));
                    return true;
                });
    }
}
