/*
 * Stores the VIP and who-likes-me expiry times from a successful user-info reply. It then sets the
 * unlock view's visibility and rebinds the whole list.
 */
package app.me.observers

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.ids.ResourceIds
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.UserInfoObject
import com.lanrebex.umeapp.ui.fragment.me.LikeActivity

class UserInfoObserver(val activity: LikeActivity) : Observer<UserInfoObject> {
    override fun onChanged(response: UserInfoObject?) {
        if (response != null && response.returnCode == "1000") {
            MMKVHelper.put("vipExpire", response.result.userInfo.vipExpire)
            MMKVHelper.put(
                "whoLikesMeExpire",
                response.result.userInfo.whoLikesMeExpire
            )
            // The expiry is compared with System.currentTimeMillis, so it is read as epoch
            // milliseconds. An expiry one hour ahead hides the unlock view, and one already past
            // shows it.
            val isVip =
                response.result.userInfo.whoLikesMeExpire > System.currentTimeMillis()
            activity.findViewById<TextView>(ResourceIds.unlock).visibility = if (isVip) View.GONE else View.VISIBLE
            activity.adapter.notifyDataSetChanged()
        }
    }

}
