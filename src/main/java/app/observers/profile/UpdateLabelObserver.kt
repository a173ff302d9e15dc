/*
 * Handles the reply to a tag update. A return code of "1000" shows a success toast, posts a
 * user-info refresh event and closes the screen. Any other result shows a failure toast.
 */
package app.observers.profile

import androidx.lifecycle.Observer
import app.rx.hooks.showToastCenter
import com.lanrebex.umeapp.business.bean.EventUsetInfoRufBean
import com.lanrebex.umeapp.business.bean.UpdateLableObject
import com.lanrebex.umeapp.ui.activity.me.SettingTagActivity
import org.greenrobot.eventbus.EventBus

class UpdateLabelObserver(private val activity: SettingTagActivity) : Observer<Any> {
    override fun onChanged(t: Any?) {
        // A null emission (a failed request) counts as a failure.
        val response = t as UpdateLableObject?
        if (response?.returnCode == "1000") {
            activity.showToastCenter("更新成功")
            // update user data
            EventBus.getDefault().post(EventUsetInfoRufBean())
            // The screen only closes on success; after a failure it stays open, so the tags can be
            // sent again.
            activity.finish()
        } else {
            activity.showToastCenter("更新失败")
        }
    }
}
