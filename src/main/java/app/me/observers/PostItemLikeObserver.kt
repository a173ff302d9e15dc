/*
 * Updates the tapped post-list row after a like change succeeds on returnCode "1000", then redraws
 * only that row.
 */
package app.me.observers

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.UpdataLikeObject
import com.lanrebex.umeapp.ui.fragment.me.HomeMePostListFragment

class PostItemLikeObserver(val fragment: HomeMePostListFragment) : Observer<UpdataLikeObject?> {
    override fun onChanged(response: UpdataLikeObject?) {
        if (response != null && response.returnCode == "1000")
            with(fragment) {
                mePostAdapter.getData()[likeIndex].apply {
                    islike = !isLiked
                    // If isLiked reads true the count drops by one, otherwise it rises by one, so
                    // 5 becomes 4 or 6.
                    likeCount = if (isLiked) likeCount - 1 else likeCount + 1
                }
                mePostAdapter.notifyItemChanged(
                    likeIndex
                )
            }
    }

}
