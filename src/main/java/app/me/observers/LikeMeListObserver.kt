/*
 * Applies one page of the like-me list to LikeActivity and updates its refresh, load-more and
 * empty-state views. pageIndex tells a first page from a later one. A first page replaces the
 * adapter's items, and a later page passes false as the second argument to updateItems.
 */
package app.me.observers

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ids.ResourceIds
import com.lanrebex.umeapp.business.bean.LikeMeListObject
import com.lanrebex.umeapp.ui.fragment.me.LikeActivity
import com.lanrebex.umeapp.ui.view.EmptyView
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView

class LikeMeListObserver(val activity: LikeActivity) : Observer<LikeMeListObject> {
    override fun onChanged(response: LikeMeListObject?) {
        // The refresh and load-more indicators and the refreshing flag are reset before the reply
        // is checked, so they also clear on a null reply.
        activity.findViewById<SwipeRefreshLayout>(ResourceIds.swfLayout).isRefreshing = false
        activity.findViewById<LoadMoreRecyclerView>(ResourceIds.likeList).finishLoadMore()
        activity.refreshing = false
        if (response != null) {
            if (response.result.pageInfo.list != null &&
                response.result.pageInfo.list.size > 0
            ) {
                // A non-empty list goes to updateItems, with pageIndex 0 passed as true.
                activity.adapter.updateItems(
                    response.result.pageInfo.list,
                    activity.pageIndex == 0
                )
            }
        }
        // The empty view is shown only for an empty first page. A null reply makes the size null
        // rather than 0, so it falls through and hides the view.
        if (activity.pageIndex == 0 && response?.result?.pageInfo?.list?.size == 0) {
            activity.findViewById<EmptyView>(ResourceIds.likeMeEmpty).visibility = View.VISIBLE
            return
        }
        activity.findViewById<EmptyView>(ResourceIds.likeMeEmpty).visibility = View.GONE
    }

}
