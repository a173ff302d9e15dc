/*
 * Reacts to a user-info response on the visitors screen. It stores the expiry values, shows the
 * unlock prompt only when the VIP period has lapsed, and rebinds the visitor rows.
 */
package app.observers.profile

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.ids.ResourceIds
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.UserInfoObject
import com.lanrebex.umeapp.ui.activity.me.MyVistorsActivity

class VisitorsVipObserver<T>(private val visitorsActivity: MyVistorsActivity) : Observer<T> {
    override fun onChanged(t: T) {
        var response = t as UserInfoObject?

        if (response != null && response.returnCode == "1000") {
            MMKVHelper.put("vipExpire", response.result.userInfo.vipExpire)
            MMKVHelper.put("whoLikesMeExpire", response.result.userInfo.whoLikesMeExpire)

            // vipExpire is compared with System.currentTimeMillis(), so it is treated as epoch
            // milliseconds. An expiry equal to the current time counts as lapsed and shows the
            // unlock prompt.
            if (response.result.userInfo.vipExpire > System.currentTimeMillis()) {
                visitorsActivity.findViewById<TextView>(ResourceIds.unlock).visibility = View.GONE
            } else {
                visitorsActivity.findViewById<TextView>(ResourceIds.unlock).visibility = View.VISIBLE
            }
            visitorsActivity.myVistorsAdapter.notifyDataSetChanged()
        }
    }
}
