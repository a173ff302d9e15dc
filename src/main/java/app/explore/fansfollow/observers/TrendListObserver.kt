/*
 * Consumes one page of the trend feed: it clears fragment.isLoading and both indicators, passes
 * non-empty lists to exploreTrendAdapter and sets the empty view when the list is present.
 */
package app.explore.fansfollow.observers

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ids.ResourceIds
import app.rx.hooks.toastCenter
import com.lanrebex.umeapp.business.bean.ExploreArticleListObject
import com.lanrebex.umeapp.ui.fragment.explore.ExploreTrendFragment
import com.lanrebex.umeapp.ui.view.EmptyView
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView

class TrendListObserver(private val fragment: ExploreTrendFragment) :
    Observer<ExploreArticleListObject?> {

    override fun onChanged(response: ExploreArticleListObject?) {
        // These resets happen for every response, before any data check.
        fragment.isLoading = false
        fragment.requireView().findViewById<SwipeRefreshLayout>(ResourceIds.swfLayout).isRefreshing =
            false
        fragment.requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.trendFollow)
            .loadComplete()

        // A null response, result or list returns after the reset and leaves the empty view
        // unchanged.
        if (response != null && response.result != null && response.result.pageInfo.list != null) {
            if (response.result.pageInfo.list.size > 0) {
                // The second argument is page == 1, so it is true only for the first page.
                fragment.exploreTrendAdapter.addData(
                    response.result.pageInfo.list,
                    fragment.page == 1
                )
            }
            // Only an empty first page shows the empty view; an empty later page hides it.
            if (fragment.page == 1 && (response.result.pageInfo.list == null || response.result.pageInfo.list.isEmpty())) {
                fragment.requireView()
                    .findViewById<EmptyView>(ResourceIds.exlporeTrendEmpty).visibility =
                    View.VISIBLE
                // needsReload is set by an earlier empty first page; with emptyRefreshing also
                // true the toast shows once, as emptyRefreshing is cleared first.
                if (fragment.needsReload && fragment.emptyRefreshing) {
                    fragment.emptyRefreshing = false
                    fragment.toastCenter("No result")
                }
                fragment.needsReload = true
            } else {
                fragment.requireView()
                    .findViewById<EmptyView>(ResourceIds.exlporeTrendEmpty).visibility =
                    View.GONE
            }
        }
    }
}
