/* Stand-in for the AWS Android SDK mobile client (not added to the build; needs AWS credentials and Amazon S3): whether a user is signed in. */
package com.amazonaws.mobile.client;

public enum UserState {
    SIGNED_OUT
}
