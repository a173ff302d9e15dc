/*
 * Ends a visitors page load. It stops the load-more and pull-to-refresh indicators, passes any
 * non-empty visitor list to the adapter, and toggles the empty view.
 */
package app.observers.profile

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ids.ResourceIds
import com.lanrebex.umeapp.business.bean.VisitorMeListObject
import com.lanrebex.umeapp.ui.activity.me.MyVistorsActivity
import com.lanrebex.umeapp.ui.view.EmptyView
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView

class VisitorsListObserver<T>(private val visitorsActivity: MyVistorsActivity) : Observer<T> {
    override fun onChanged(t: T) {
        var response = t as VisitorMeListObject?
        visitorsActivity.findViewById<LoadMoreRecyclerView>(ResourceIds.recycle).loadMoreComplete()
        visitorsActivity.findViewById<SwipeRefreshLayout>(ResourceIds.swfLayout).isRefreshing = false
        visitorsActivity.refreshing = false
        if (response != null && response.result.pageInfo.list != null && response.result.pageInfo.list.size > 0) {
            // The second argument is true only when page is 0.
            visitorsActivity.myVistorsAdapter.updateVisitors(
                response.result.pageInfo.list,
                visitorsActivity.page == 0
            )
        }
        // The empty view shows only for an empty first page. A null response or a later empty page
        // hides it; for example, page 2 with zero items hides it.
        if (visitorsActivity.page == 0 && response?.result?.pageInfo?.list?.size == 0) {
            visitorsActivity.findViewById<EmptyView>(ResourceIds.visitorEmpty).visibility = View.VISIBLE
        } else {
            visitorsActivity.findViewById<EmptyView>(ResourceIds.visitorEmpty).visibility = View.GONE
        }
    }
}
