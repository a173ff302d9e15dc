/*
 * Logs the outcome of a basic-information update to Flurry under "Input_Basic_Information": Result
 * is Success for return code "1000", otherwise Failure plus the error message as Reason.
 */
package app.login.register

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.SetUserInfoObject
import com.lanrebex.umeapp.ui.activity.MainActivity
import com.lanrebex.umeapp.ui.activity.register.ChooseLocationActivity
import com.flurry.android.FlurryAgent
import java.util.HashMap

class BasicInfoObserver(val activity: ChooseLocationActivity) : Observer<Any?> {
    override fun onChanged(response: Any?) {
        // The cast throws on null or on any other type, so a SetUserInfoObject is expected every
        // time.
        val result = response as SetUserInfoObject
        if (result.returnCode == "1000") {
            val params = HashMap<String, String>()
            params["Result"] = "Success"
            FlurryAgent.logEvent("Input_Basic_Information", params)
        } else {
            val params = HashMap<String, String>()
            params["Result"] = "Failure"
            params["Reason"] = result.errorMessage
            FlurryAgent.logEvent("Input_Basic_Information", params)
        }
        // Both outcomes open the main screen and close ChooseLocationActivity.
        MainActivity.start(activity)
        activity.finish()
    }
}
