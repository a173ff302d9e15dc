package app.login.register

import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.business.bean.EventLogin
import com.lanrebex.umeapp.ui.activity.MainActivity
import com.lanrebex.umeapp.ui.activity.register.SettingHeadSexActivity
import c.a.b.a.g.d_2
import n.a.a.c_2

class LoginImCallback(val owner: UserSignObserver2) : App.SignImCallBack() {
    override fun onFail() {
        // Failure just closes the screen.
        owner.activity.finish()
    }

    override fun onSuccess() {
        d_2.g()
        val activity = owner.activity
        // isRunning holds the login's user-info flag: true opens the main screen, false opens
        // SettingHeadSexActivity.
        if (activity.isRunning) {
            MainActivity.start(activity)
            c_2.b().b(EventLogin())
            owner.activity.finish()
        } else {
            SettingHeadSexActivity.start(activity)
            owner.activity.finish()
        }
    }
}
