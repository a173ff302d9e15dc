/*
 * Loads the next page of the profile's posts. page is incremented before loadData reads it, and
 * then the list's load-more state is ended.
 */
package app.explore.listeners

import app.ids.ResourceIds
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView

class ExploreUserLoadMoreListener(
    private val activity: ExploreUserPrincipalActivity
) : LoadMoreRecyclerView.OnLoadMoreListener {

    override fun onLoadMore() {
        activity.page++
        activity.loadData()
        activity.findViewById<LoadMoreRecyclerView>(ResourceIds.recycle).finishLoadMore()
    }
}
