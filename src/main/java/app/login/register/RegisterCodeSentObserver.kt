/*
 * When a register code send returns "1000", starts CountDownIntentService with the activity's
 * countdown action for 59000 ms, ticking every 1000 ms, which gives about 59 one-second ticks.
 */
package app.login.register

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.SendCodeObject
import com.lanrebex.umeapp.service.CountDownIntentService
import com.lanrebex.umeapp.ui.activity.register.VerificationCodeActivity

class RegisterCodeSentObserver(val activity: VerificationCodeActivity) : Observer<SendCodeObject?> {
    override fun onChanged(response: SendCodeObject?) {
        // Null or failed responses start no countdown.
        if (response != null && response.returnCode == "1000") {
            CountDownIntentService.startCountDown(
                activity,
                VerificationCodeActivity.getCountdownAction(activity),
                59000L,
                1000L
            )
        }
    }
}
