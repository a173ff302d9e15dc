/*
 * Applies a confirmed like toggle to the search result at the activity's position and redraws that
 * row.
 */
package app.explore.listeners

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.UpdataLikeObject
import com.lanrebex.umeapp.ui.activity.explore.SearchResultActivity

class SearchLikeObserver(private val activity: SearchResultActivity) : Observer<Any> {
    override fun onChanged(it: Any?) {
        val response = it as UpdataLikeObject?
        if (response != null && response.returnCode == "1000") {
            val bean = activity.searchResultListAdapter.items[activity.position]
            bean.islike = !activity.isLiked
            val likeNum = bean.likeCount
            // isLiked is the state before the toggle: with isLiked true, 5 likes become 4 and
            // islike becomes false.
            bean.likeCount = if (activity.isLiked) likeNum - 1 else likeNum + 1
            activity.searchResultListAdapter.notifyItemChanged(activity.position)
        }
    }
}
