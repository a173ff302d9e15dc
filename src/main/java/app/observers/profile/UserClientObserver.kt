package app.observers.profile

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.UserClientObject
import com.youth.banner.util.LogUtils

/**
 * Logs only on return code "1000". Null, other codes and the payload are otherwise ignored.
 */
object UserClientObserver : Observer<Any> {

    /**
     * Called when the data is changed.
     * @param t  The new data
     */
    override fun onChanged(t: Any?) {
        val userClient = t as UserClientObject?
        if (userClient != null) {
            if (userClient.returnCode == "1000") {
                LogUtils.d("------api/system/userClient-------")
            }
        }
    }
}
