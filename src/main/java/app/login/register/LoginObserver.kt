/*
 * Handles the SMS-code login response for VerificationCodeActivity. On return code "1000" it sends
 * the stored FCM token through the view model's userClient, hands the rest of the login to
 * LoginResultRunnable on the activity's executor, and logs Success to Flurry under
 * "Input_SMS_Code". Any other non-null response shows its error message, hides the loading bar and
 * logs Failure with the reason.
 */
package app.login.register

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import app.rx.hooks.showMessageOnUiThread
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.LoginObject
import com.lanrebex.umeapp.ui.activity.register.VerificationCodeActivity
import com.flurry.android.FlurryAgent
import java.util.HashMap

class LoginObserver(val activity: VerificationCodeActivity) : Observer<LoginObject?> {
    override fun onChanged(loginObjectApiResponse: LoginObject?) {
        // A null response is ignored.
        if (loginObjectApiResponse != null && loginObjectApiResponse.returnCode == "1000") {
            val fcmToken = MMKVHelper.get("fcmToken", "").toString()
            VerificationCodeActivity.getViewModel(activity).userClient(fcmToken)
            // LoginResultRunnable posts back to the UI thread, where it stores the session and
            // requests the user sign.
            activity.executor.execute(LoginResultRunnable(this, loginObjectApiResponse))
            val params = HashMap<String, String>()
            params["Result"] = "Success"
            FlurryAgent.logEvent("Input_SMS_Code", params)
        } else if (loginObjectApiResponse != null) {
            showMessageOnUiThread(loginObjectApiResponse.errorMessage)
            val phoneLoginPbLoading =
                activity.findViewById<ProgressBar>(R.id.phone_login_pb_loading)
            phoneLoginPbLoading.visibility = View.GONE
            val params = HashMap<String, String>()
            params["Result"] = "Failure"
            params["Reason"] = loginObjectApiResponse.errorMessage
            FlurryAgent.logEvent("Input_SMS_Code", params)
        }
    }
}
