package app.explore.fansfollow.observers

import androidx.lifecycle.Observer
import app.util.DialogUtil
import com.lanrebex.umeapp.business.bean.AddFollowObject
import com.lanrebex.umeapp.ui.fragment.explore.ExploreUserFansFollowerFragment

class FollowerAddObserver(private val fragment: ExploreUserFansFollowerFragment) : Observer<Any?>{
    override fun onChanged(data: Any?) {
        var data = data as AddFollowObject?
        // The loading dialog goes on every reply, failed ones included.
        DialogUtil.dismissLoading()
        if (data != null) {
            // Only "1000" marks the row as followed. fragment.index must
            // still be the row the request was made for.
            if (data.returnCode == "1000") {
                val user =
                    fragment.exploreUserFollowerAdpter.getData()[fragment.index]
                user.followFlag = true
                fragment.exploreUserFollowerAdpter.notifyItemChanged(fragment.index)
            }
        }
    }
}
