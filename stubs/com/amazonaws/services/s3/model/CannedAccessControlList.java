/* Stand-in for the AWS Android SDK S3 client (not added to the build; needs AWS credentials and Amazon S3): who may read an object. */
package com.amazonaws.services.s3.model;

public enum CannedAccessControlList {
    PublicRead("public-read");

    private final String cannedAclHeader;

    CannedAccessControlList(String cannedAclHeader) {
        this.cannedAclHeader = cannedAclHeader;
    }

    @Override
    public String toString() {
        return cannedAclHeader;
    }
}
