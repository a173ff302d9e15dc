/*
 * Handles each page of comments loaded for the discussion screen: ends the list's load-more state,
 * passes any rows to the adapter and shows the empty view when no rows remain.
 */
package app.explore.listeners

import android.view.View
import androidx.lifecycle.Observer
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.CommentAllObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreInvitationDiscussActivity
import com.lanrebex.umeapp.ui.view.EmptyView
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView

/**
 * 回复加载更多监听
 */
 class CommentListObserver<T>(val activity: ExploreInvitationDiscussActivity) :
    Observer<T> {
    override fun onChanged(t: T) {
        activity.findViewById<LoadMoreRecyclerView>(R.id.discussList).loadComplete()
        if (t != null && (t as CommentAllObject).result != null) {
            if (t.result.pageInfo.list.size > 0) {
                // The second argument is true only for page 1, so the adapter can treat the first
                // page apart from later pages.
                activity.discussAdapter.addItems(t.result.pageInfo.list, activity.page == 1)
            }
        }
        // Checked after any add, so a null or failed response with no earlier rows still shows the
        // empty view.
        activity.findViewById<EmptyView>(R.id.discussEmpty).visibility = if (activity.discussAdapter.itemCount == 0) View.VISIBLE else View.GONE
    }
}
