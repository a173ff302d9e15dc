/*
 * Handles the reply to publishing an article from AddTrendsActivity.
 */
package app.login

import androidx.lifecycle.Observer
import app.rx.hooks.showToastCenter
import app.util.DialogUtil
import com.lanrebex.umeapp.business.bean.InsertArticleObject
import com.lanrebex.umeapp.business.bean.MyExploreSuccessBean
import com.lanrebex.umeapp.ui.activity.AddTrendsActivity
import org.greenrobot.eventbus.EventBus

class InsertArticleObserver(private val activity: AddTrendsActivity) : Observer<InsertArticleObject> {
    override fun onChanged(t: InsertArticleObject?) {
        // Only returnCode "1000" is acted on. It closes the loading dialog, toasts the reply's
        // errorMessage, posts MyExploreSuccessBean on EventBus for other screens, then closes the
        // activity. Other replies get no handling here.
        if (null != t && t.returnCode == "1000") {
            DialogUtil.dismissLoading()
            showToastCenter(activity, t.errorMessage)
            EventBus.getDefault().post(MyExploreSuccessBean())
            activity.finish()
        }
    }
}
