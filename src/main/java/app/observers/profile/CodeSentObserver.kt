/*
 * Starts a 59000 ms countdown with 1000 ms ticks in CountDownIntentService for
 * UpdateVerificationCodeActivity once a code send returns "1000". A null response or any other
 * code does nothing.
 */
package app.observers.profile

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.SendCodeObject
import com.lanrebex.umeapp.service.CountDownIntentService
import com.lanrebex.umeapp.ui.activity.me.UpdateVerificationCodeActivity

class CodeSentObserver(val activity: UpdateVerificationCodeActivity) : Observer<Any?> {
    override fun onChanged(response: Any?) {
        // The cast throws if a non-null value is not a SendCodeObject.
        if (response != null && (response as SendCodeObject).returnCode == "1000") {
            CountDownIntentService.startCountDown(
                activity,
                UpdateVerificationCodeActivity.getCountdownAction(activity),
                59000L,
                1000L
            )
        }
    }
}
