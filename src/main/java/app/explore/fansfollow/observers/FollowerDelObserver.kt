/*
 * Handles the reply to an unfollow request from the follower list in
 * ExploreUserFansFollowerFragment. The loading dialog is closed on every reply. Only a returnCode
 * of "1000" clears followFlag on the row at fragment.index and redraws that one row. Any other
 * code, or a null reply, leaves the list untouched.
 */
package app.explore.fansfollow.observers

import androidx.lifecycle.Observer
import app.util.DialogUtil
import com.lanrebex.umeapp.business.bean.DelFollowObject
import com.lanrebex.umeapp.business.bean.FollowerListObject
import com.lanrebex.umeapp.ui.fragment.explore.ExploreUserFansFollowerFragment

class FollowerDelObserver(private val fragment: ExploreUserFansFollowerFragment) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        val data = data as DelFollowObject?
        DialogUtil.dismissLoading()
        if (data != null) {
            if (data.returnCode == "1000") {
                val user: FollowerListObject.DataBean.PageInfoBean.ListBean =
                    fragment.exploreUserFollowerAdpter.getData()[fragment.index]
                user.followFlag = false
                fragment.exploreUserFollowerAdpter.notifyItemChanged(fragment.index)
            }
        }
    }
}
