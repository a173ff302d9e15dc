/* Stand-in for the AWS Android SDK S3 client (not added to the build; needs AWS credentials and Amazon S3): the S3 calls the stand-in's transfers make. */
package com.amazonaws.services.s3;

import com.amazonaws.services.s3.model.PutObjectResult;

import java.io.File;

public interface AmazonS3 {
    PutObjectResult putObject(String bucketName, String key, File file);
}
