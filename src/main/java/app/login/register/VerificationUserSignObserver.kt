/*
 * Handles the user-sign response: on returnCode "1000" it saves nickname, photo and sign to MMKV,
 * then starts IM login with the stored uid and those values, giving VerificationImLoginCallback a
 * reference to this observer.
 */
package app.login.register

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.business.bean.UserSignObject
import com.lanrebex.umeapp.ui.activity.register.VerificationCodeActivity

class VerificationUserSignObserver(val activity: VerificationCodeActivity) : Observer<UserSignObject?> {

    override fun onChanged(response: UserSignObject?) {
        if (response != null) {
            if (response.returnCode == "1000") {
                // Saved before imLogin starts, so the values are already in MMKV when the login
                // callback runs.
                MMKVHelper.put("nickname", response.result.imUserInfo.nickname)
                MMKVHelper.put("photo", response.result.imUserInfo.photo)
                MMKVHelper.put("sign", response.result.imUserInfo.sign)

                val uid = MMKVHelper.get("uid", "").toString()
                App.imLogin(
                    uid,
                    response.result.imUserInfo.sign,
                    response.result.imUserInfo.photo,
                    true,
                    response.result.imUserInfo.nickname,
                    VerificationImLoginCallback(this)
                )
            }
        }
    }

}
