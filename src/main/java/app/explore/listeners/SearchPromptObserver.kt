/*
 * Shows search suggestions from each observed response. When the response is a
 * HotExploreListObject with returnCode "1000" and a non-empty result, the suggestion list is made
 * visible and its list is handed to the prompt adapter.
 */
package app.explore.listeners

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIds
import com.lanrebex.umeapp.business.bean.HotExploreListObject
import com.lanrebex.umeapp.ui.activity.explore.SearchHistoryAndHotActivity
import java.util.ArrayList

class SearchPromptObserver<T>(private val activity: SearchHistoryAndHotActivity) :
    Observer<T> {

    override fun onChanged(response: T) {
        // This cast throws ClassCastException for a non-null response of another type. A null
        // response is skipped by the check below.
        val result: HotExploreListObject? = response as HotExploreListObject?

        if (result != null) {
            if (result.returnCode == "1000") {
                if (result.result != null) {
                    // An empty result leaves the list's visibility as it was and does not touch
                    // the adapter.
                    if (!result.result.isEmpty()) {
                        activity.findViewById<RecyclerView>(
                            ResourceIds.listView
                        ).visibility = View.VISIBLE

                        val mList: ArrayList<HotExploreListObject.DataBean> =
                            result.result
                        activity.searchHotPromptAdapter.setData(mList)
                    }
                }
            }
        }
    }
}
