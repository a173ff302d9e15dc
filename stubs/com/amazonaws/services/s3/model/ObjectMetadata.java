/* Stand-in for the AWS Android SDK S3 client (not added to the build; needs AWS credentials and Amazon S3): an object's metadata (the app sets none). */
package com.amazonaws.services.s3.model;

public class ObjectMetadata {
    public ObjectMetadata() {
    }
}
