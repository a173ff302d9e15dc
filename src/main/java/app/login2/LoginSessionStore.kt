/*
 * Stores the token, token type, expiry, account, auth flag, web id and uid of a login result in
 * MMKVHelper, each under a fixed key named after the field.
 */
package app.login2

import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.LoginObject

class LoginSessionStore {

    companion object {

        fun saveLogin(bean: LoginObject.DataBean) {
            MMKVHelper.put("accessToken",bean.accessToken)
            MMKVHelper.put("tokenType",bean.tokenType)
            MMKVHelper.put("expiresIn",bean.expiresIn)
            MMKVHelper.put("account",bean.account)
            MMKVHelper.put("authFlag",bean.authFlag)
            MMKVHelper.put("webId", bean.webId)
            MMKVHelper.put("uid",bean.uid)
        }
    }

}
