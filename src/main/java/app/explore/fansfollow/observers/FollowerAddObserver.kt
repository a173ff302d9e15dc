package app.explore.fansfollow.observers

import androidx.lifecycle.Observer
import app.util.DialogUtil
import com.lanrebex.umeapp.business.bean.AddFollowObject
import com.lanrebex.umeapp.business.bean.FollowerListObject
import com.lanrebex.umeapp.ui.fragment.explore.ExploreUserFansFollowerFragment

class FollowerAddObserver(private val fragment: ExploreUserFansFollowerFragment) : Observer<Any?>{
    override fun onChanged(data: Any?) {
        var data = data as AddFollowObject?
        if (data != null) {
            // Only "1000" dismisses the dialog and marks the row as followed. fragment.index must
            // still be the row the request was made for.
            if (data.returnCode == "1000") {
                DialogUtil.dismissLoading()
                val user =
                    fragment.exploreUserFollowerAdpter.getData()[fragment.index] as FollowerListObject.DataBean.PageInfoBean.ListBean
                user.followFlag = true
                fragment.exploreUserFollowerAdpter.notifyItemChanged(fragment.index)
            }
        }
    }
}
