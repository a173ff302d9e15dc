/*
 * Applies a delete-follow response: only when returnCode is "1000" does it clear followFlag on the
 * adapter row at fragment.index and redraw just that row.
 */
package app.explore.fansfollow.observers

import androidx.lifecycle.Observer
import app.util.DialogUtil
import com.lanrebex.umeapp.business.bean.DelFollowObject
import com.lanrebex.umeapp.ui.fragment.explore.ExploreUserFansFollowFragment

class FollowDeleteObserver(private val fragment: ExploreUserFansFollowFragment) :
    Observer<DelFollowObject?> {

    override fun onChanged(response: DelFollowObject?) {
        // Runs before the check, so a null or failed response still closes the loading dialog.
        DialogUtil.dismissLoading()
        if (response != null && response.returnCode == "1000") {
            fragment.followAdapter.getData()[fragment.index].followFlag =
                false
            fragment.followAdapter.notifyItemChanged(fragment.index)
        }
    }
}
