/*
 * Runs on the executor but does all its work back on the UI thread. It stores the login result
 * through LoginSessionStore and MMKV, and sets UrlManager's authorization and cookie values. It
 * then finishes the activity.
 */
package app.observers.profile

import app.log.UrlManager
import app.login2.LoginSessionStore
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.LoginObject

class LoginSuccessRunnable(
    private val owner: LoginObserver,
    private val loginObject: LoginObject
) : Runnable {
    override fun run() {

        owner.activity.runOnUiThread {
            loginObject.result.let {
                LoginSessionStore.saveLogin(it)
                MMKVHelper.put("accessToken", it.accessToken)
                MMKVHelper.put("tokenType", it.tokenType)
                MMKVHelper.put("uid", it.uid)
                // If the intent carries no region extra, an empty string is stored.
                MMKVHelper.put("region", owner.activity.intent.getStringExtra("region").orEmpty())
                // For example, tokenType "Bearer" and accessToken "abc" give "Bearer abc".
                UrlManager.authorization="${it.tokenType} ${it.accessToken}"
                UrlManager.cookie="WEBID=${it.webId}"
            }

            owner.activity.finish()
        }
    }
}
