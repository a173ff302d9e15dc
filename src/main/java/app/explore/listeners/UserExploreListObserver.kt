/*
 * Applies a page of a user's explore posts to the profile screen. Both the pull-to-refresh and
 * load-more indicators are stopped first, so they end even when the request fails. On return code
 * "1000", non-empty pages go to the adapter and the empty view is toggled.
 */
package app.explore.listeners

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.ByIDExploreListObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import com.lanrebex.umeapp.ui.view.EmptyView
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView

/**
 * 用户详情列表监听
 */
 class UserExploreListObserver<T>(val activity: ExploreUserPrincipalActivity) :
    Observer<T> {
    override fun onChanged(t: T) {
        activity.findViewById<SwipeRefreshLayout>(R.id.swfLayout).isRefreshing = false
        activity.findViewById<LoadMoreRecyclerView>(R.id.recycle).loadComplete()
        if (t != null && (t as ByIDExploreListObject).returnCode == "1000") {
            if (t.result.pageInfo.list != null && t.result.pageInfo.list.size > 0) {
                activity.adapter.updateItems(t.result.pageInfo.list, activity.page == 1)
            }
            //数据为空时 显示empty view
            if (activity.page == 1) {
                if (t.result.pageInfo.list == null || t.result.pageInfo.list.isEmpty()) {
                    activity.findViewById<EmptyView>(R.id.userDetalisEmpty).visibility = View.VISIBLE
                    // The return keeps the empty view visible; an empty later page (page > 1)
                    // falls through instead and hides it, since earlier rows are already on
                    // screen.
                    return
                }
            }
            activity.findViewById<EmptyView>(R.id.userDetalisEmpty).visibility = View.GONE
        }
    }
}
