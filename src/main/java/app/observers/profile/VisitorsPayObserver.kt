/*
 * Once a purchase report returns returnCode "1000", this re-requests the user's info through
 * userManageViewModel, using the uid saved in MMKVHelper with an empty-string default.
 */
package app.observers.profile

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.AndroidPayObject
import com.lanrebex.umeapp.ui.activity.me.MyVistorsActivity

class VisitorsPayObserver<T>(private val visitorsActivity: MyVistorsActivity) : Observer<T> {
    override fun onChanged(t: T) {
        var response = t as AndroidPayObject?
        if (response != null && response.returnCode == "1000") {
            var uid = MMKVHelper.get("uid", "").toString()
            visitorsActivity.userManageViewModel.getUserInfo(uid)
        }
    }
}
