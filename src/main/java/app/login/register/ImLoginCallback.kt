/*
 * Once the IM login started by UserSignObserver succeeds, opens profile setup or the main screen
 * based on user_info_flag in MMKV, then closes the login activity. A failure does nothing.
 */
package app.login.register

import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.ui.activity.MainActivity
import com.lanrebex.umeapp.ui.activity.register.SettingHeadSexActivity

class ImLoginCallback(val owner: UserSignObserver) : App.SignImCallBack() {

    override fun onSuccess() {
        // "user_info_flag" is true while the profile is not set up yet.
        if (MMKVHelper.get("user_info_flag", false)) SettingHeadSexActivity.start(owner.activity)
        else MainActivity.start(owner.activity)
        owner.activity.finish()
    }

    override fun onFail() {
    }
}
