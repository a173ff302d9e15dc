/*
 * On a login response with return code 1000, finishes the verification-code activity and posts
 * LoginSuccessRunnable to the activity's executor to save the session.
 */
package app.observers.profile

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.LoginObject
import com.lanrebex.umeapp.ui.activity.me.UpdateVerificationCodeActivity

class LoginObserver(val activity: UpdateVerificationCodeActivity) : Observer<LoginObject> {
    override fun onChanged(loginObject: LoginObject?) {

        if (loginObject != null&&loginObject.returnCode =="1000") {
            activity.finish()
            activity.executor.execute(LoginSuccessRunnable(this, loginObject))
        }
    }

}
