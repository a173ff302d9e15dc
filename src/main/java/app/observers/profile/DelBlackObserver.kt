/*
 * Handles an unblock response: on code 1000 it removes the row at activity.deletePosition and
 * animates the removal. Either way it shows the server message as a centered toast.
 */
package app.observers.profile

import androidx.lifecycle.Observer
import app.rx.hooks.showToastCenter
import com.lanrebex.umeapp.business.bean.DelBlackObject
import com.lanrebex.umeapp.ui.activity.me.BlackListActivity

class DelBlackObserver(val activity: BlackListActivity) : Observer<DelBlackObject> {
    override fun onChanged(delBlackListObject: DelBlackObject?) {
        if (delBlackListObject != null&&delBlackListObject.returnCode == "1000") {
            // The item is removed from the backing list before notifyItemRemoved, so the adapter's
            // count already matches the animation.
            activity.adapter.items.removeAt(activity.deletePosition)
            activity.adapter.notifyItemRemoved(activity.deletePosition)
            showToastCenter(activity,delBlackListObject.errorMessage)
        } else {
            showToastCenter(activity,delBlackListObject?.errorMessage)
        }
    }

}
