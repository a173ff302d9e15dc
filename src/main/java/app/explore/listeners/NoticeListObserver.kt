/*
 * Handles each notice-list page result. It first ends the load-more and pull-to-refresh indicators
 * whatever the outcome. Then, on return code 1000, it passes non-empty rows to the adapter and
 * shows the empty view only when page 1 has no rows.
 */
package app.explore.listeners

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ids.ResourceIds
import com.lanrebex.umeapp.business.bean.NoticeListObject
import com.lanrebex.umeapp.ui.activity.explore.NoticeListActivity
import com.lanrebex.umeapp.ui.view.EmptyView
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView

class NoticeListObserver(private val activity: NoticeListActivity) : Observer<NoticeListObject> {
    override fun onChanged(noticeListObject: NoticeListObject?) {
        // 列表置为停止加载更多
        // Stop the list from loading more
        activity.findViewById<LoadMoreRecyclerView>(ResourceIds.loadmoreList).loadComplete()
        activity.findViewById<SwipeRefreshLayout>(ResourceIds.swfLayout).isRefreshing = false
        // This is cleared before any checks, so the flag is reset even for a null or failed
        // response.
        activity.refreshing = false

        if (noticeListObject!= null) {

            if (noticeListObject.returnCode == "1000") {

                if (noticeListObject.result.pageInfo.list!= null &&
                    noticeListObject.result.pageInfo.list.size > 0) {

                    // The second argument is true only for the first page; for example, page 1
                    // passes true and page 3 passes false.
                    activity.adapter.updateItems(noticeListObject.result.pageInfo.list,activity.page==1)

                }
                if (activity.page == 1 && (noticeListObject.result.pageInfo.list == null
                    || noticeListObject.result.pageInfo.list.size == 0)){
                    activity.findViewById<EmptyView>(ResourceIds.noticeEmpty).visibility = View.VISIBLE
                }else{
                    activity.findViewById<EmptyView>(ResourceIds.noticeEmpty).visibility = View.GONE
                }


            }
        }
    }
}
