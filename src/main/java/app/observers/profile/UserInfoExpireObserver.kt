/*
 * A single shared observer copies the VIP and who-likes-me expiry values from a user-info response
 * with returnCode "1000" into MMKVHelper storage. Null or other responses are ignored.
 */
package app.observers.profile

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.UserInfoObject

object UserInfoExpireObserver : Observer<Any?> {
    override fun onChanged(t: Any?) {
        var response = t as UserInfoObject?
        if (response != null && response.returnCode == "1000") {
            MMKVHelper.put("vipExpire", response.result.userInfo.vipExpire)
            MMKVHelper.put("whoLikesMeExpire", response.result.userInfo.whoLikesMeExpire)
        }
    }
}
