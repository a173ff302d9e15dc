/*
 * Applies one page of a user's followers to the views of ExploreUserFansFollowerFragment. The
 * spinner and load-more state are cleared on every reply, and everything else depends on
 * returnCode "1000". A non-empty page is handed to the adapter, with fragment.page == 0 marking
 * the first page, and the title shows the total. An empty first page shows the empty view and
 * returns; any other successful reply hides it.
 */
package app.explore.fansfollow.observers

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ids.ResourceIds
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.FollowerListObject
import com.lanrebex.umeapp.ui.fragment.explore.ExploreUserFansFollowerFragment
import com.lanrebex.umeapp.ui.view.EmptyView
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView

class FollowerListObserver(private val fragment: ExploreUserFansFollowerFragment) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        // A failed request gives null: the spinner and load-more state are reset and nothing else changes.
        val data = data as FollowerListObject?
        val swfLayout: SwipeRefreshLayout = fragment.requireView().findViewById(ResourceIds.swfLayout)
        val followerRecycle: LoadMoreRecyclerView = fragment.requireView().findViewById(ResourceIds.followerRecycle)
        swfLayout.isRefreshing = false
        followerRecycle.loadMoreComplete()

        // The safe call makes a null reply fail this check. Inside the block, result is taken as
        // non-null with !!, so the code relies on result being present whenever returnCode is
        // "1000".
        if (data?.returnCode == "1000") {
            if (data.result!!.pageInfo.list != null && data.result!!.pageInfo.list.size > 0) {
                fragment.exploreUserFollowerAdpter.updateItems(
                    data.result!!.pageInfo.list, fragment.page == 0)
                // A total of 1 gives "follower"; totals of 0 or 2 give "followers".
                val follower = if (data.result!!.pageInfo.total == 1) "follower" else "followers"
                val youOrHe = if (fragment.uid == MMKVHelper.get("uid", "")) {
                    "You"
                } else {
                    if (fragment.gender == "Male") {
                        "He"
                    } else {
                        "She"
                    }
                }
                // For another user's list with gender "Male" and a total of 4, the title reads "He
                // have 4 followers". Any gender other than "Male" gives "She".
                fragment.requireView().findViewById<TextView>(ResourceIds.titleNum).text = youOrHe + " have " + data.result!!.pageInfo.total + " " + follower
            }
            // The empty view is shown only when the first page comes back empty
            if (fragment.page == 0) {
                if (data.result!!.pageInfo.list == null || data.result!!.pageInfo.list.size == 0) {
                    val fansfollowerEmpty: EmptyView = fragment.requireView().findViewById(ResourceIds.fansfollowerEmpty)
                    fansfollowerEmpty.visibility = View.VISIBLE
                    return
                }
            }
            // This is reached for later pages and for non-empty first pages. Replies that are not
            // "1000" skip it and leave the empty view as it was.
            val fansfollowerEmpty: EmptyView = fragment.requireView().findViewById(ResourceIds.fansfollowerEmpty)
            fansfollowerEmpty.visibility = View.GONE
        }
    }
}
