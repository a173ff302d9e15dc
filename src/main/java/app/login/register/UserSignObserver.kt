/*
 * On a successful user-sign response, saves the IM nickname, photo and sign in MMKV. It then logs
 * into IM with the stored uid and those values, passing ImLoginCallback so that
 * ChooseLoginActivity moves on once the IM login succeeds.
 */
package app.login.register

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.business.bean.UserSignObject
import com.lanrebex.umeapp.ui.activity.register.ChooseLoginActivity

class UserSignObserver(val activity: ChooseLoginActivity) : Observer<UserSignObject?> {
    override fun onChanged(response: UserSignObject?) {
        if (response != null && response.returnCode == "1000") {
            MMKVHelper.put(
                "nickname",
                response.result.imUserInfo.nickname
            )
            MMKVHelper.put(
                "photo",
                response.result.imUserInfo.photo
            )
            MMKVHelper.put(
                "sign",
                response.result.imUserInfo.sign
            )
            App.imLogin(
                MMKVHelper.get("uid", "").toString(),
                response.result.imUserInfo.sign,
                response.result.imUserInfo.photo,
                true,
                response.result.imUserInfo.nickname,
                ImLoginCallback(this)
            )
        }
    }
}
