/*
 * Applies one page of matched users to the message match list fragment. The load-more and
 * pull-to-refresh indicators are cleared for every value, null included. Only a non-null response
 * whose returnCode is "1000" changes the list or the empty view.
 */
package app.ui.message.observer

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ids.ResourceIds
import com.lanrebex.umeapp.business.bean.MatchSuccessListObject
import com.lanrebex.umeapp.ui.fragment.message.MessageMatchListFragment
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView

class MatchListObserver(private val fragment: MessageMatchListFragment) :
    Observer<MatchSuccessListObject> {

    override fun onChanged(it: MatchSuccessListObject?) {
        fragment.requireView().apply {
            findViewById<LoadMoreRecyclerView>(ResourceIds.loadmoreList).finishLoadMore()
            findViewById<SwipeRefreshLayout>(ResourceIds.swfLayout).isRefreshing = false
            fragment.setRefreshing(false)
            if (it != null && it.returnCode == "1000") {
                // The flag is true only when the fragment's page is 0, which tells updateList
                // whether the items belong to the first page or to a later load-more page.
                fragment.adapter.updateList(
                    it.result.pageInfo.list,
                    fragment.page == 0
                )
                // The empty view shows only when page 0 comes back with no items; an empty later
                // page hides it.
                if (fragment.page == 0 && it.result.pageInfo.list.size == 0) {
                    findViewById<com.lanrebex.umeapp.ui.view.EmptyView>(ResourceIds.messageMatchEmpty).visibility =
                        View.VISIBLE
                } else {
                    findViewById<com.lanrebex.umeapp.ui.view.EmptyView>(ResourceIds.messageMatchEmpty).visibility =
                        View.GONE
                }
            }
        }
    }
}
