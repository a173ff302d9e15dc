/* Stand-in for the AWS Android SDK TransferUtility (not added to the build; needs AWS credentials and Amazon S3): transfer settings; the stand-in uses the defaults. */
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferUtilityOptions {
    public TransferUtilityOptions() {
    }
}
