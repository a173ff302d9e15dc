/*
 * Consumes one page of the follow feed: it stops the refresh and load-more indicators, hands
 * non-empty lists to the adapter and shows or hides the empty view, with fragment.page deciding
 * whether the page counts as the first.
 */
package app.explore.fansfollow.observers

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ids.ResourceIds
import app.rx.hooks.toastCenter
import com.lanrebex.umeapp.business.bean.ExploreArticleListObject
import com.lanrebex.umeapp.ui.fragment.explore.ExploreFollowFragment
import com.lanrebex.umeapp.ui.view.EmptyView
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView

class FollowListObserver(private val fragment: ExploreFollowFragment) : Observer<ExploreArticleListObject?> {

    override fun onChanged(response: ExploreArticleListObject?) {
        // Reset for every response, null included, before any data check.
        fragment.refreshing = false
        fragment.requireView().findViewById<SwipeRefreshLayout>(ResourceIds.swfLayout).isRefreshing =
            false
        fragment.requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.exploreFollow)
            .loadComplete()

        if (response != null && response.result != null && response.result.pageInfo.list != null) {
            if (response.result.pageInfo.list.size > 0) {
                // Empty lists are skipped; the second argument is true only on page 1.
                fragment.adapter.addData(
                    response.result.pageInfo.list,
                    fragment.page == 1
                )
            }
        }

        // A null response or result fails this test and so hides the empty view.
        if (response != null && response.result != null && fragment.page == 1 && (response.result.pageInfo.list == null || response.result.pageInfo.list.size == 0)) {
            fragment.requireView().findViewById<EmptyView>(ResourceIds.exploreFollowEmpty).visibility =
                View.VISIBLE
            // Toasts only if an earlier empty first page already set pendingLoad and
            // retryFromEmpty is still true, then clears retryFromEmpty so it shows once.
            if (fragment.pendingLoad && fragment.retryFromEmpty) {
                fragment.toastCenter("No result")
                fragment.retryFromEmpty = false
            }
            fragment.pendingLoad = true
        } else {
            fragment.requireView().findViewById<EmptyView>(ResourceIds.exploreFollowEmpty).visibility =
                View.GONE
        }
    }
}
