/*
 * Stores a successful login on the UI thread. It saves the result to LoginSessionStore and MMKV,
 * sets UrlManager's authorization and cookie, records whether the user already has profile info,
 * and then asks the view model for the user sign.
 */
package app.login.register

import app.log.UrlManager
import app.login2.LoginSessionStore
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.LoginObject
import com.lanrebex.umeapp.ui.activity.register.VerificationCodeActivity

class LoginResultRunnable(val outer: LoginObserver, val loginResponse: LoginObject) : Runnable {

    override fun run() {
        outer.activity.runOnUiThread {
            LoginSessionStore.saveLogin(loginResponse.result)
            MMKVHelper.put("accessToken", loginResponse.result.accessToken)
            MMKVHelper.put("tokenType", loginResponse.result.tokenType)
            MMKVHelper.put("uid", loginResponse.result.uid)
            MMKVHelper.put("region", outer.activity.region)
            MMKVHelper.put("vipExpire", loginResponse.result.vipExpire)
            MMKVHelper.put("whoLikesMeExpire", loginResponse.result.whoLikesMeExpire)
            // For example, tokenType "Bearer" and accessToken "abc" give "Bearer abc".
            UrlManager.authorization = loginResponse.result.tokenType + " " + loginResponse.result.accessToken
            UrlManager.cookie = "WEBID=" + loginResponse.result.webId
            outer.activity.hasUserInfo = loginResponse.result.isUserInfoFlag
            // Saved inverted: user_info_flag is true when the profile still needs setting up,
            // which is what ImLoginCallback reads.
            MMKVHelper.put("user_info_flag", !outer.activity.hasUserInfo)
            VerificationCodeActivity.getViewModel(outer.activity).getUserSign()
        }
    }
}
