package app.core.base.ui.login.register

import androidx.lifecycle.Observer
import app.rx.hooks.showMessageOnUiThread
import com.lanrebex.umeapp.business.bean.LoginObject
import com.lanrebex.umeapp.ui.activity.register.ChooseLoginActivity

/**
 * Result of a social sign-in on ChooseLoginActivity; type 0 is Google, 1 is Facebook. Code "1000"
 * hands the session to the screen, which saves it and moves on; another code shows the server's
 * message. A null (failed request) is ignored, as in LoginObserver.
 */
class LoginTypeObserver(val type: Int, val activity: ChooseLoginActivity) : Observer<LoginObject?> {
    override fun onChanged(response: LoginObject?) {
        if (response != null && response.returnCode == "1000") {
            activity.handleLoginObject(response)
        } else if (response != null) {
            showMessageOnUiThread(response.errorMessage)
        }
    }
}
