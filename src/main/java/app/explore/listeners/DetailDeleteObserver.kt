/*
 * Handles the result of deleting a post from the details screen: on "1000" it shows the server
 * message, announces the success and closes the screen.
 */
package app.explore.listeners

import androidx.lifecycle.Observer
import app.rx.hooks.showToastCenter
import com.lanrebex.umeapp.business.bean.DelExplorebject
import com.lanrebex.umeapp.business.bean.MyExploreSuccessBean
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity
import org.greenrobot.eventbus.EventBus

class DetailDeleteObserver(val activity: ExploreDetailsActivity) : Observer<Any> {
    override fun onChanged(anyData: Any?) {
        val data = anyData as DelExplorebject?
        if (data?.returnCode == "1000"){//删除秀获取成功
            activity.showToastCenter(data.errorMessage)
            // MyExploreSuccessBean is posted on the default EventBus before finish, so subscribers
            // learn of the deletion.
            EventBus.getDefault().post(
                MyExploreSuccessBean()
            )
            activity.finish()
        }else{
            // Any other code also shows the message; a failed request (null) shows none.
            activity.showToastCenter(data?.errorMessage)
        }
    }
}
