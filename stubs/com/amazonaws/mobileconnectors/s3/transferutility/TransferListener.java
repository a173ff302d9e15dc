/* Stand-in for the AWS Android SDK TransferUtility (not added to the build; needs AWS credentials and Amazon S3): hears a transfer's state and progress. */
package com.amazonaws.mobileconnectors.s3.transferutility;

public interface TransferListener {
    void onStateChanged(int id, TransferState state);

    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

    void onError(int id, Exception ex);
}
