/* Stand-in for the AWS Android SDK (not added to the build; needs AWS credentials and Amazon S3): gives the credentials requests are made with. */
package com.amazonaws.auth;

public interface AWSCredentialsProvider {
    AWSCredentials getCredentials();
}
