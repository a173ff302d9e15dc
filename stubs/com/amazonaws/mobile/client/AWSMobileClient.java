/* Stand-in for the AWS Android SDK mobile client (not added to the build; needs AWS credentials and Amazon S3): initialize reads the app's awsconfiguration and,
   as there is no Cognito sign-in here, answers on a worker thread that the user is signed out (the app
   signs its uploads with the STS credentials it stores itself). */
package com.amazonaws.mobile.client;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;

import java.util.Collections;

public final class AWSMobileClient {
    private static AWSMobileClient instance;

    private AWSMobileClient() {
    }

    public static synchronized AWSMobileClient getInstance() {
        if (instance == null) instance = new AWSMobileClient();
        return instance;
    }

    public void initialize(Context context, Callback<UserStateDetails> callback) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            try {
                new AWSConfiguration(app);
                callback.onResult(new UserStateDetails(UserState.SIGNED_OUT, Collections.emptyMap()));
            } catch (Exception e) {
                callback.onError(e);
            }
        }, "standin-aws-init").start();
    }
}
