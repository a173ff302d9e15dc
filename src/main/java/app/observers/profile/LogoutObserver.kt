/*
 * Logs the user out once the logout call responds. It runs the same way whatever the response
 * holds, including null. It dismisses the loading dialog, blanks the stored session and profile
 * values, opens the login chooser and finishes the settings screen.
 */
package app.observers.profile

import androidx.lifecycle.Observer
import app.util.DialogUtil
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.LoginOutObject
import com.lanrebex.umeapp.ui.activity.me.SettingMainActivity
import com.lanrebex.umeapp.ui.activity.register.ChooseLoginActivity
import com.youth.banner.util.LogUtils

class LogoutObserver(private val activity: SettingMainActivity) : Observer<Any> {
    override fun onChanged(t: Any?) {
        val loginOutObject = t as LoginOutObject?
        DialogUtil.dismissLoading()
        LogUtils.d("-----api/account/logOut-------")
        DialogUtil.dismissLoading()
        // Each key is overwritten with an empty string rather than removed.
        MMKVHelper.put("accessToken", "")
        MMKVHelper.put("tokenType", "")
        MMKVHelper.put("uid", "")
        MMKVHelper.put("region", "")
        MMKVHelper.put("nickname", "")
        MMKVHelper.put("photo", "")
        MMKVHelper.put("sign", "")
        // The login screen is started before this activity finishes, so the app still has a screen
        // open.
        ChooseLoginActivity.start(activity)
        DialogUtil.dismissLoading()
        activity.finish()
    }
}
