/*
 * Stores the VIP and who-likes-me expiry values from a user-info response with returnCode "1000"
 * in MMKVHelper, as UserInfoExpireObserver does, and also hands the VIP expiry to the VIP order
 * screen.
 */
package app.observers.profile

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.UserInfoObject
import com.lanrebex.umeapp.ui.activity.me.VipOrderActivity

class VipOrderExpireObserver<T>(private val vipOrderActivity: VipOrderActivity) : Observer<T> {
    override fun onChanged(t: T) {
        var response = t as UserInfoObject?
        if (response != null && response.returnCode == "1000") {
            MMKVHelper.put("vipExpire", response.result.userInfo.vipExpire)
            MMKVHelper.put("whoLikesMeExpire", response.result.userInfo.whoLikesMeExpire)
            // This is set only on returnCode "1000"; otherwise the activity keeps its previous
            // vipExpireTime.
            vipOrderActivity.vipExpireTime = response.result.userInfo.vipExpire

        }
    }
}
