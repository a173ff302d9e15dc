/*
 * Applies a page of article list results to the details screen's adapter and toggles the empty
 * view; a null response, or one whose returnCode is not "1000", changes nothing.
 */
package app.explore.listeners

import androidx.lifecycle.Observer
import app.rx.hooks.showToastCenter
import android.view.View
import com.lanrebex.umeapp.business.bean.ExploreArticleListObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity
import com.lanrebex.umeapp.ui.view.EmptyView
import app.ids.ResourceIds

class DetailListObserver(val activity: ExploreDetailsActivity) : Observer<Any> {
    override fun onChanged(any:Any?) {
        val data = any as ExploreArticleListObject?
        if (data?.returnCode == "1000"){
            if (data.result != null){
                // A null or empty list skips setData, so the adapter keeps the items it held
                // before while the empty view is shown.
                if (data.result.pageInfo.list != null && data.result.pageInfo.list.size > 0){
                    activity.exploreDetailsAdapter.setData(
                        data.result.pageInfo.list
                    )
                }
            }
            // 空布局
            if (data.result == null || data.result.pageInfo.list == null || data.result.pageInfo.list.isEmpty()) {
                activity.findViewById<EmptyView>(ResourceIds.exploreDetailsEmtype).visibility = View.VISIBLE
                // The toast appears only on the second and later empty results, because emptyShown
                // becomes true after the first.
                if (activity.emptyShown){
                    activity.showToastCenter("No result")
                }
                activity.emptyShown = true
            } else {
                // Any non-empty list hides the empty view again.
                activity.findViewById<EmptyView>(ResourceIds.exploreDetailsEmtype).visibility = View.GONE
            }
        }
    }
}
