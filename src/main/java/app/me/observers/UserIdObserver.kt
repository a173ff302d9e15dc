/*
 * After a pay call returns "1000", asks the view model to reload the user's info for the uid
 * stored in MMKV.
 */
package app.me.observers

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.AndroidPayObject
import com.lanrebex.umeapp.ui.fragment.me.LikeActivity

class UserIdObserver(val activity: LikeActivity) : Observer<AndroidPayObject> {
    override fun onChanged(response: AndroidPayObject?) {
        if (response != null && response.returnCode == "1000")
            // If no uid is stored, MMKVHelper.get returns the default passed here.
            activity.userManageViewModel.getUserInfo(MMKVHelper.get("uid", "").toString())
    }

}
