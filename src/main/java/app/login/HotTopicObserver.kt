package app.login

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.HotListObject
import com.lanrebex.umeapp.ui.activity.TrendsChooseHotActivity

class HotTopicObserver(private val activity: TrendsChooseHotActivity) : Observer<HotListObject> {
    override fun onChanged(t: HotListObject?) {
        if (null != t && t.returnCode == "1000") {
            // A null or empty result leaves the adapter's current items. The cast assumes the
            // result is an ArrayList.
            if (null != t.result && (t.result as ArrayList<*>).size > 0) {
                activity.hotAdapter.setItems(t.result as ArrayList<HotListObject.DataBean>)
            }
        }
    }
}
