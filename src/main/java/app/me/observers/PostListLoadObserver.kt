/*
 * Applies one page of the user's post list to HomeMePostListFragment. Pages start at 1 here. Page
 * 1 replaces the adapter's items, and later pages pass false to updateItems.
 */
package app.me.observers

import android.view.View
import androidx.lifecycle.Observer
import app.ids.ResourceIds
import com.lanrebex.umeapp.business.bean.ByIDExploreListObject
import com.lanrebex.umeapp.ui.fragment.me.HomeMePostListFragment
import com.lanrebex.umeapp.ui.view.EmptyView
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView

class PostListLoadObserver(val fragment: HomeMePostListFragment) : Observer<ByIDExploreListObject> {
    override fun onChanged(response: ByIDExploreListObject?) {
        // The load-more spinner is stopped before the reply is checked. The !! throws if the
        // fragment has no view.
        fragment.view!!.findViewById<LoadMoreRecyclerView>(ResourceIds.mePostList).finishLoadMore()
        // A reply without returnCode "1000" leaves the adapter and the empty view as they were.
        if (response != null && response.returnCode == "1000") {
            if (response.result.pageInfo.list != null && response.result.pageInfo.list.size > 0)
                fragment.mePostAdapter.updateItems(response.result.pageInfo.list, fragment.page == 1)
            // An empty page 1 shows the empty view. A later empty page, or any non-empty page,
            // hides it.
            if (fragment.page == 1 && response.result.pageInfo.list.size == 0) {
                fragment.view!!.findViewById<EmptyView>(ResourceIds.mypostemptyview).visibility = View.VISIBLE
                return
            }
            fragment.view!!.findViewById<EmptyView>(ResourceIds.mypostemptyview).visibility = View.GONE
        }
    }

}
