/*
 * Handles the reply to a signature update. On return code "1000" it shows a success toast, posts a
 * user-info refresh event and closes the screen. A null response or any other code shows a failure
 * toast and keeps the screen open.
 */
package app.observers.profile

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.business.bean.EventUsetInfoRufBean
import com.lanrebex.umeapp.business.bean.UpdateSignatureObject
import com.lanrebex.umeapp.ui.activity.me.SettingSignActivity
import app.rx.hooks.showToastCenter
import org.greenrobot.eventbus.EventBus

class SignatureUpdateObserver(private val activity: SettingSignActivity) : Observer<Any> {
    override fun onChanged(t: Any?) {
        val response = t as UpdateSignatureObject?
        if (response != null && response.returnCode == "1000") {
            showToastCenter(activity, App.appContext().getString(R.string.signature_updated_successfully))
            // Subscribers to this event reload the user's info, so other screens show the new
            // signature.
            EventBus.getDefault().post(EventUsetInfoRufBean())
            activity.finish()
        } else {
            showToastCenter(activity, App.appContext().getString(R.string.signature_update_failed))
        }
    }
}
