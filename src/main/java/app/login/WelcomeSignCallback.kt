/*
 * Decides where WelcomeActivity goes after sign-in succeeds. It logs a Flurry "Welcome" event with
 * First_Time set to "1" or "0", then opens the next screen and finishes the welcome screen.
 */
package app.login

import com.flurry.android.FlurryAgent
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.ui.activity.MainActivity
import com.lanrebex.umeapp.ui.activity.WelcomeActivity
import com.lanrebex.umeapp.ui.activity.register.SettingHeadSexActivity

class WelcomeSignCallback(private val activity: WelcomeActivity) : App.SignImCallBack() {
    /**
     * A failed sign-in does nothing, so the welcome screen stays open.
     */
    override fun onFail() {
    }

    override fun onSuccess() {
        // When user_info_flag is true, SettingHeadSexActivity is opened with First_Time "1". When
        // the flag is false or missing (default false), MainActivity is opened with First_Time
        // "0".
        if (MMKVHelper.get("user_info_flag", false)) {
            val param = HashMap<String, String>()
            param["First_Time"] = "1"
            FlurryAgent.logEvent("Welcome", param)
            SettingHeadSexActivity.start(activity)
            activity.finish()
        } else {
            val param = HashMap<String, String>()
            param["First_Time"] = "0"
            FlurryAgent.logEvent("Welcome", param)
            MainActivity.start(activity)
            activity.finish()
        }
    }

}
