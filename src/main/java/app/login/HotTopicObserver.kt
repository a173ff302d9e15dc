/*
 * Fills TrendsChooseHotActivity's hotAdapter from a hot-topic list response. Responses that are
 * null or whose returnCode is not "1000" are ignored.
 */
package app.login

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.HotListObject
import com.lanrebex.umeapp.ui.activity.TrendsChooseHotActivity

class HotTopicObserver(private val activity: TrendsChooseHotActivity) : Observer<HotListObject> {
    override fun onChanged(t: HotListObject?) {
        if (null != t && t.returnCode == "1000") {
            // A null or empty result leaves the adapter's current items.
            if (null != t.result && t.result.size > 0) {
                activity.hotAdapter.setItems(t.result)
            }
        }
    }
}
