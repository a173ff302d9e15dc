/*
 * Applies a successful like toggle to the item at activity.position in the user page's adapter,
 * then redraws only that row.
 */
package app.explore.listeners

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.UpdataLikeObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

class UserLikeObserver(val activity: ExploreUserPrincipalActivity) : Observer<Any> {
    override fun onChanged(any: Any?) {
        val data = any as UpdataLikeObject?
        if (data?.returnCode == "1000") {
            // position must index an item of the adapter's data.
            val dataBean = activity.adapter.getData()[activity.position]
            // activity.liked is read as the state before the toggle and is not changed here: liked
            // with 5 likes becomes unliked with 4, and unliked with 5 becomes liked with 6.
            dataBean.isIslike = !activity.liked
            dataBean.likeCount = if (activity.liked) {
                dataBean.likeCount - 1
            } else {
                dataBean.likeCount + 1
            }
            activity.adapter.notifyItemChanged(activity.position)
        }
    }
}
