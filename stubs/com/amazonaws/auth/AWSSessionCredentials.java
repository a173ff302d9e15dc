/* Stand-in for the AWS Android SDK (not added to the build; needs AWS credentials and Amazon S3): temporary credentials with their session token. */
package com.amazonaws.auth;

public interface AWSSessionCredentials extends AWSCredentials {
    String getSessionToken();
}
