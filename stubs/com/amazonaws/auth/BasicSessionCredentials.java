/* Stand-in for the AWS Android SDK (not added to the build; needs AWS credentials and Amazon S3): temporary credentials (as the app's getSts answers them). */
package com.amazonaws.auth;

public class BasicSessionCredentials implements AWSSessionCredentials {
    private final String awsAccessKey;
    private final String awsSecretKey;
    private final String sessionToken;

    public BasicSessionCredentials(String awsAccessKey, String awsSecretKey, String sessionToken) {
        this.awsAccessKey = awsAccessKey;
        this.awsSecretKey = awsSecretKey;
        this.sessionToken = sessionToken;
    }

    @Override
    public String getAWSAccessKeyId() {
        return awsAccessKey;
    }

    @Override
    public String getAWSSecretKey() {
        return awsSecretKey;
    }

    @Override
    public String getSessionToken() {
        return sessionToken;
    }
}
