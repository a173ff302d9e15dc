/*
 * IM login callback for the verification-code login. On success it dismisses the loading dialog
 * and opens either the main screen or profile setup; on failure it only closes the activity.
 */
package app.login.register

import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.business.bean.EventLogin
import com.lanrebex.umeapp.ui.activity.MainActivity
import com.lanrebex.umeapp.ui.activity.register.SettingHeadSexActivity
import app.util.DialogUtil
import org.greenrobot.eventbus.EventBus

class VerificationImLoginCallback(val owner: VerificationUserSignObserver) : App.SignImCallBack() {
    override fun onFail() {
        owner.activity.finish()
    }

    override fun onSuccess() {
        DialogUtil.dismissLoading()
        val activity = owner.activity
        // hasUserInfo is the login's user-info flag: true opens the main screen, false opens
        // SettingHeadSexActivity.
        if (activity.hasUserInfo) {
            MainActivity.start(activity)
            // EventLogin is posted only on the path to the main screen.
            EventBus.getDefault().post(EventLogin())
            owner.activity.finish()
        } else {
            SettingHeadSexActivity.start(activity)
            owner.activity.finish()
        }
    }
}
