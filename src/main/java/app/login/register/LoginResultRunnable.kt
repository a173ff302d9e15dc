package app.login.register

import app.log.UrlManager
import app.login2.LoginSessionStore
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.LoginObject
import com.lanrebex.umeapp.ui.activity.register.VerificationCodeActivity

class LoginResultRunnable(outer: LoginObserver, loginRequest: LoginObject) : Runnable {
    val outer = outer
    val loginRequest = loginRequest

    override fun run() {
        // Though queued on an executor, all work runs on the UI thread, so these writes happen
        // there in order.
        outer.activity.runOnUiThread { ->
            LoginSessionStore.saveLogin(loginRequest.result)
            MMKVHelper.put("accessToken", loginRequest.result.accessToken)
            MMKVHelper.put("tokenType", loginRequest.result.tokenType)
            MMKVHelper.put("uid", loginRequest.result.uid)
            MMKVHelper.put("region", outer.activity.region)
            MMKVHelper.put("vipExpire", loginRequest.result.vipExpire)
            MMKVHelper.put("whoLikesMeExpire", loginRequest.result.whoLikesMeExpire)
            // The header is tokenType, a space, then accessToken, e.g. "Bearer abc123".
            UrlManager.authorization = loginRequest.result.tokenType + " " + loginRequest.result.accessToken
            UrlManager.cookie = "WEBID=" + loginRequest.result.webId
            outer.activity.isRunning = loginRequest.result.isUserInfoFlag
            // Stored inverted: isUserInfoFlag true is saved as false.
            MMKVHelper.put("user_info_flag", !outer.activity.isRunning)
            VerificationCodeActivity.getViewModel(outer.activity).getUserSign()
        }
    }
}
