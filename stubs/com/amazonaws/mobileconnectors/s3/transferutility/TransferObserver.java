/* Stand-in for the AWS Android SDK TransferUtility (not added to the build; needs AWS credentials and Amazon S3): one transfer; its listener hears, on the main
   thread, the states and progress reached before and after it was set. */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

public class TransferObserver {
    private final int id;
    private final String bucket;
    private final String key;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TransferState state = TransferState.WAITING;
    private TransferListener listener;

    TransferObserver(int id, String bucket, String key) {
        this.id = id;
        this.bucket = bucket;
        this.key = key;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    public int getId() {
        return id;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public TransferState getState() {
        return state;
    }

    void changeState(TransferState newState) {
        main.post(() -> {
            state = newState;
            if (listener != null) listener.onStateChanged(id, newState);
        });
    }

    void progress(long bytesCurrent, long bytesTotal) {
        main.post(() -> {
            if (listener != null) listener.onProgressChanged(id, bytesCurrent, bytesTotal);
        });
    }

    void error(Exception e) {
        main.post(() -> {
            if (listener != null) listener.onError(id, e);
        });
    }
}
