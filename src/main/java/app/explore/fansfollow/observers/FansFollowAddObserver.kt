/*
 * Handles the reply to a follow request made from the list in ExploreUserFansFollowFragment. The
 * reply closes the loading dialog, and a successful reply changes only the row at fragment.index.
 */
package app.explore.fansfollow.observers

import androidx.lifecycle.Observer
import app.util.DialogUtil
import com.lanrebex.umeapp.business.bean.AddFollowObject
import com.lanrebex.umeapp.ui.fragment.explore.ExploreUserFansFollowFragment

class FansFollowAddObserver(private val fragment: ExploreUserFansFollowFragment) : Observer<Any?>{
    override fun onChanged(data: Any?) {
        var data = data as AddFollowObject?
        // The loading dialog goes on every reply, failed ones included.
        DialogUtil.dismissLoading()
        if (data != null) {
            // Nothing else happens unless returnCode is "1000".
            if (data.returnCode == "1000") {
                // fragment.index picks the row, so it must still point at the user the request was
                // sent for. An index past the adapter's data would throw here.
                val user = fragment.followAdapter.getData()[fragment.index]
                user.followFlag = true
                fragment.followAdapter.notifyItemChanged(fragment.index)
            }
        }
    }
}
