/* Stand-in for the AWS Android SDK S3 client (not added to the build; needs AWS credentials and Amazon S3): what storing an object answered. */
package com.amazonaws.services.s3.model;

public class PutObjectResult {
    private String eTag;

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }
}
