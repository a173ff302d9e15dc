/* Stand-in for the AWS Android SDK TransferUtility (not added to the build; needs AWS credentials and Amazon S3): the states of a transfer. */
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    WAITING, IN_PROGRESS, COMPLETED, FAILED
}
