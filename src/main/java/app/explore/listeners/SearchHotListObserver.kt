/*
 * Fills the hot-list adapter from each observed response. This happens only when the response is a
 * HotListObject with returnCode "1000" and a non-empty result list.
 */
package app.explore.listeners

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.HotListObject
import com.lanrebex.umeapp.ui.activity.explore.SearchHistoryAndHotActivity
import java.util.ArrayList

class SearchHotListObserver<T>(
    private val activity: SearchHistoryAndHotActivity
) : Observer<T> {

    override fun onChanged(response: T) {
        // This cast throws ClassCastException if T is any other non-null type. A null response
        // stays null and is ignored.
        val result: HotListObject? = response as HotListObject?
        if (result != null) {
            if (result.returnCode == "1000") {
                if (result.result != null && result.result.size > 0) {
                    val lists: ArrayList<HotListObject.DataBean> = result.result
                    activity.hotAdapter.setItems(lists)

                }
            }
        }
    }
}
