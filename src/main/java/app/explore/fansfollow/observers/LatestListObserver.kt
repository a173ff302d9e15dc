/*
 * Consumes one page of the latest feed: it stops the refresh and load-more indicators, passes
 * non-empty lists to exploreLatestAdapter and sets the empty view from the first page's contents.
 */
package app.explore.fansfollow.observers

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ids.ResourceIds
import app.rx.hooks.toastCenter
import com.lanrebex.umeapp.business.bean.ExploreArticleListObject
import com.lanrebex.umeapp.ui.fragment.explore.ExploreLatestFragment
import com.lanrebex.umeapp.ui.view.EmptyView
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView

class LatestListObserver(private val fragment: ExploreLatestFragment) :
    Observer<ExploreArticleListObject?> {

    override fun onChanged(response: ExploreArticleListObject?) {
        // Reset before the null checks so every response, failed ones included, ends the loading
        // state.
        fragment.refreshing = false
        fragment.requireView().findViewById<SwipeRefreshLayout>(ResourceIds.swfLayout).isRefreshing =
            false
        fragment.requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.latestFollow)
            .loadComplete()

        // Unlike the follow feed, a null response or result leaves the empty view as it was.
        if (response != null && response.result != null) {
            if (response.result.pageInfo.list != null) {
                if (response.result.pageInfo.list.size > 0) {
                    // page == 1 is passed as the second argument; any later page passes false.
                    fragment.exploreLatestAdapter.addData(
                        response.result.pageInfo.list,
                        fragment.page == 1
                    )
                }
            }
            if (fragment.page == 1 && (response.result.pageInfo.list == null || response.result.pageInfo.list.size == 0)) {
                fragment.requireView()
                    .findViewById<EmptyView>(ResourceIds.exploreLatestEmpty).visibility =
                    View.VISIBLE
                // The toast needs loaded from an earlier empty first page plus forceRefresh;
                // clearing forceRefresh limits it to one toast per forced refresh.
                if (fragment.loaded && fragment.forceRefresh) {
                    fragment.forceRefresh = false
                    fragment.toastCenter("No result")
                }
                fragment.loaded = true
            } else {
                fragment.requireView()
                    .findViewById<EmptyView>(ResourceIds.exploreLatestEmpty).visibility =
                    View.GONE
            }
        }
    }
}
