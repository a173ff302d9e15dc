/* Stand-in for the AWS Android SDK (not added to the build; needs AWS credentials and Amazon S3): an access key and its secret. */
package com.amazonaws.auth;

public interface AWSCredentials {
    String getAWSAccessKeyId();

    String getAWSSecretKey();
}
