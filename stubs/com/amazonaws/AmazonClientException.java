/* Stand-in for the AWS Android SDK (not added to the build; needs AWS credentials and Amazon S3): a request that could not be made or was refused. */
package com.amazonaws;

public class AmazonClientException extends RuntimeException {
    public AmazonClientException(String message) {
        super(message);
    }

    public AmazonClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
