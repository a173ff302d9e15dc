/*
 * Applies one page of the followed-users list to the views of ExploreUserFansFollowFragment. The
 * refresh spinner, the fragment's isRefreshing flag and the load-more state are cleared on every
 * reply. A non-empty page goes to the adapter, with fragment.page == 0 marking the first page, and
 * sets the title count. The empty view is then shown or hidden according to the page number and
 * whether the list is empty.
 */
package app.explore.fansfollow.observers

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ids.ResourceIds
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.FollowListObject
import com.lanrebex.umeapp.ui.fragment.explore.ExploreUserFansFollowFragment
import com.lanrebex.umeapp.ui.view.EmptyView
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView

class FansFollowListObserver(private val fragment: ExploreUserFansFollowFragment) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        val data = data as FollowListObject?

        val swfLayout: SwipeRefreshLayout = fragment.requireView().findViewById(ResourceIds.swfLayout)
        val followRecycle: LoadMoreRecyclerView = fragment.requireView().findViewById(ResourceIds.followRecycle)

        // These are cleared before any data check, so every reply ends the pull-to-refresh and
        // load-more states, a null reply included.
        swfLayout.isRefreshing = false
        fragment.isRefreshing = false
        followRecycle.loadMoreComplete()

        if (data != null && data.result != null) {
            if (data.result!!.pageInfo.list != null && data.result!!.pageInfo.list.size > 0) {
                fragment.followAdapter.updateItems(
                    data.result!!.pageInfo.list,
                    fragment.page == 0
                )

                // The noun is singular only for a total of exactly 1: a total of 1 gives "user",
                // and 0 or 5 gives "users".
                val follow = if (data.result!!.pageInfo.total == 1) "user" else "users"
                val youOrHe: String
                // If fragment.uid matches the uid stored through MMKVHelper, the list is the
                // viewer's own and the title says "You". Otherwise gender "Male" gives "He", and
                // any other gender value, null included, gives "She".
                if (fragment.uid == MMKVHelper.get("uid", "")) {
                    youOrHe = "You"
                } else {
                    youOrHe = if (fragment.gender == "Male") {
                        "He"
                    } else {
                        "She"
                    }
                }
                val titleNum : TextView = fragment.requireView().findViewById(ResourceIds.titleNum)
                // With a total of 3 on the viewer's own list, the title reads "You have followed 3
                // users", with two spaces before the noun.
                titleNum.text = youOrHe + " have followed " + data.result!!.pageInfo.total + "  " + follow
            }
        }

        // The empty view is shown only when the first page comes back empty
        if (fragment.page == 0) {
            if (data != null && data.result != null) {
                if (data.result!!.pageInfo.list == null || data.result!!.pageInfo.list.size == 0) {
                    val fansFollwerEmpty : EmptyView = fragment.requireView().findViewById(ResourceIds.fansFollwerEmpty)
                    fansFollwerEmpty.visibility = View.VISIBLE
                    return
                }
            }
        }
        // This is reached on later pages, on a null reply or on a non-empty first page, so the
        // empty view is hidden in all of those cases.
        val fansFollwerEmpty : EmptyView = fragment.requireView().findViewById(ResourceIds.fansFollwerEmpty)
        fansFollwerEmpty.visibility = View.GONE

    }
}
