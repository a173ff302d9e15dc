/* Stand-in for the AWS Android SDK TransferUtility (not added to the build; needs AWS credentials and Amazon S3): each upload puts the file to the S3 client on
   a worker thread and reports its states (IN_PROGRESS, then COMPLETED or FAILED) to its observer. */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;

import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger ids = new AtomicInteger();

    private final AmazonS3 s3;
    private final String defaultBucket;

    private TransferUtility(AmazonS3 s3, String defaultBucket) {
        this.s3 = s3;
        this.defaultBucket = defaultBucket;
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(String key, File file) {
        return upload(defaultBucket, key, file);
    }

    /**
     * The metadata and canned ACL are dropped in this stub, so the object is stored without them,
     * unlike the SDK, which applies both to the upload.
     */
    public TransferObserver upload(String key, File file, ObjectMetadata metadata, CannedAccessControlList cannedAcl) {
        return upload(defaultBucket, key, file);
    }

    private TransferObserver upload(String bucket, String key, File file) {
        if (bucket == null) throw new IllegalArgumentException("TransferUtility has not been configured with a default bucket.");
        if (file == null || file.isDirectory() || !file.exists()) throw new IllegalArgumentException("Invalid file: " + file);
        TransferObserver observer = new TransferObserver(ids.incrementAndGet(), bucket, key);
        new Thread(() -> {
            observer.changeState(TransferState.IN_PROGRESS);
            try {
                s3.putObject(bucket, key, file);
                // Progress is reported once, as the full length after the put, where the SDK
                // reports it as the bytes go out.
                observer.progress(file.length(), file.length());
                observer.changeState(TransferState.COMPLETED);
            } catch (Exception e) {
                observer.error(e);
                observer.changeState(TransferState.FAILED);
            }
        }, "standin-s3-upload").start();
        return observer;
    }

    public static class Builder {
        private AmazonS3 s3;
        private Context appContext;
        private String defaultBucket;
        private AWSConfiguration awsConfig;

        protected Builder() {
        }

        public Builder s3Client(AmazonS3 s3Client) {
            this.s3 = s3Client;
            return this;
        }

        public Builder context(Context applicationContext) {
            this.appContext = applicationContext.getApplicationContext();
            return this;
        }

        public Builder defaultBucket(String bucket) {
            this.defaultBucket = bucket;
            return this;
        }

        public Builder awsConfiguration(AWSConfiguration awsConfiguration) {
            this.awsConfig = awsConfiguration;
            return this;
        }

        /**
         * The options are ignored here, while the SDK applies them to its transfers.
         */
        public Builder transferUtilityOptions(TransferUtilityOptions transferUtilityOptions) {
            return this;
        }

        public TransferUtility build() {
            if (s3 == null) throw new IllegalArgumentException("AmazonS3 client is required please set using .s3Client(yourClient)");
            if (appContext == null) throw new IllegalArgumentException("Context is required please set using .context(applicationContext)");
            if (awsConfig != null) {
                try {
                    JSONObject transfers = awsConfig.optJsonObject("S3TransferUtility");
                    ((AmazonS3Client) s3).setRegion(RegionUtils.getRegion(transfers.getString("Region")));
                    defaultBucket = transfers.getString("Bucket");
                } catch (Exception e) {
                    throw new IllegalArgumentException("Failed to read S3TransferUtility please check your setup or awsconfiguration.json file", e);
                }
            }
            return new TransferUtility(s3, defaultBucket);
        }
    }
}
