/* Stand-in for the AWS Android SDK mobile client (not added to the build; needs AWS credentials and Amazon S3): the result of an asynchronous call. */
package com.amazonaws.mobile.client;

public interface Callback<R> {
    void onResult(R result);

    void onError(Exception e);
}
