/*
 * Applies each page of the block list. It stops the refresh spinner and hands non-empty rows to
 * the adapter. It then tells the SwipeRecyclerView whether the list is empty and whether more
 * pages may follow, and toggles the empty view.
 */
package app.observers.profile

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ids.ResourceIds
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.BlackListObject
import com.lanrebex.umeapp.ui.activity.me.BlackListActivity
import com.lanrebex.umeapp.ui.view.EmptyView
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class BlackListObserver(val activity: BlackListActivity) : Observer<BlackListObject> {
    override fun onChanged(blackListObject: BlackListObject?) {
        // 消失刷新条
        // Disappear the refresh bar
        activity.findViewById<SwipeRefreshLayout>(ResourceIds.swfLayout).isRefreshing = false

        if (blackListObject != null) {
            if (blackListObject.result.pageInfo.list != null
                && blackListObject.result.pageInfo.list.size > 0) {

                // The second argument is true on page 1 and false on later pages.
                activity.adapter.updateItems(blackListObject.result.pageInfo.list, activity.pageNumber == 1)
            }
        }
        // Arms the list's load-more for the next page while pages still bring rows.
        activity.findViewById<SwipeRecyclerView>(R.id.blackList)
            .loadMoreFinish(activity.adapter.items.isEmpty(), !blackListObject?.result?.pageInfo?.list.isNullOrEmpty())
        // The empty view shows only for page 1 with a list of size zero; a null response or list
        // makes the safe call give null, which is not 0, so the view stays hidden.
        if (activity.pageNumber == 1 && blackListObject?.result?.pageInfo?.list?.size == 0) {
            activity.findViewById<EmptyView>(ResourceIds.blackEmpty).visibility = View.VISIBLE
        } else {
            activity.findViewById<EmptyView>(ResourceIds.blackEmpty).visibility = View.GONE
        }
    }

}
