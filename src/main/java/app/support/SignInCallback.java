/*
 * Releases the latch that S3TransferHelper.getTransferUtility waits on once AWSMobileClient
 * initialization ends, on success or failure. The constructor keeps only the latch, and onError
 * logs the exception before counting down.
 */
package app.support;

import android.util.Log;

import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;

import java.util.concurrent.CountDownLatch;

public class SignInCallback implements Callback {

    public final CountDownLatch latch;

    public SignInCallback(S3TransferHelper s3TransferHelper, CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void onResult(Object result) {
        UserStateDetails details = (UserStateDetails) result;

        latch.countDown();
    }

    @Override
    public void onError(Exception e) {
        Log.e("j", "onError: ", e);
        latch.countDown();
    }
}
