/*
 * Once a purchase report comes back with returnCode "1000", this asks the activity's view model to
 * reload user info for the stored uid.
 */
package app.observers.profile

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.AndroidPayObject
import com.lanrebex.umeapp.ui.activity.me.SettingDiscoveryActivity

class SettingPayObserver<T>(private val settingActivity: SettingDiscoveryActivity) : Observer<T> {
    override fun onChanged(t: T) {
        var response = t as AndroidPayObject?
        if (response?.returnCode == "1000") {
            // uid is read from MMKVHelper, with an empty-string default when none is saved.
            var uid = MMKVHelper.get("uid", "").toString()
            settingActivity.viewModel.getUserInfo(uid)
        }
    }
}
