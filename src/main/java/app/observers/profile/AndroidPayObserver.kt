/*
 * After a payment response with return code 1000, reads the saved uid from MMKV and asks the view
 * model to reload that user's info; other responses are ignored.
 */
package app.observers.profile

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.AndroidPayObject
import com.lanrebex.umeapp.ui.activity.me.VipOrderActivity

class AndroidPayObserver(val activity: VipOrderActivity) : Observer<AndroidPayObject> {
    override fun onChanged(it: AndroidPayObject?) {
        if (it != null&&it.returnCode=="1000") {
            val uid = MMKVHelper.get("uid", "").toString()
            activity.viewModel.getUserInfo(uid)
        }
    }

}
