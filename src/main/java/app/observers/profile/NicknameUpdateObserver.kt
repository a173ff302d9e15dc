/*
 * Reacts to a nickname update. On return code "1000" it shows a centred success toast, posts
 * EventUsetInfoRufBean on EventBus and closes SettinggNameActivity; otherwise it shows a failure
 * toast and leaves the screen open.
 */
package app.observers.profile

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.business.bean.EventUsetInfoRufBean
import com.lanrebex.umeapp.business.bean.UpdateNicknameObject
import com.lanrebex.umeapp.ui.activity.me.SettinggNameActivity
import app.rx.hooks.showToastCenter
import org.greenrobot.eventbus.EventBus

class NicknameUpdateObserver(val activity: SettinggNameActivity) : Observer<Any?> {
    override fun onChanged(response: Any?) {
        // A null response also falls through to the failure toast, as does any code other than
        // "1000".
        if (response != null && (response as UpdateNicknameObject).returnCode == "1000") {
            showToastCenter(
                activity,
                App.appContext().getString(R.string.nickname_update_successfully)
            )
            EventBus.getDefault().post(EventUsetInfoRufBean())
            activity.finish()
        } else {
            showToastCenter(
                activity,
                App.appContext().getString(R.string.nickname_update_failed)
            )
        }
    }
}
