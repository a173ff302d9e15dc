/*
 * Marks the profile screen as paid when a payment response succeeds, then asks for user info
 * again.
 */
package app.explore.listeners

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.AndroidPayObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

class PayStatusObserver(private val activity: ExploreUserPrincipalActivity) : Observer<Any> {
    override fun onChanged(it: Any?) {
        val response = it as AndroidPayObject?
        if (response?.returnCode == "1000") {
            activity.isPaid = true
            // The uid is read from MMKV with an empty default, not taken from the profile's
            // userId.
            val uid =
                MMKVHelper.get("uid", "").toString()
            activity.userViewModel.getUserInfo(uid)
        }
    }
}
