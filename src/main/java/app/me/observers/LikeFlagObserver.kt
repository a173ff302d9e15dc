/*
 * Updates the clicked row of LikeActivity's list after an add-like request succeeds.
 */
package app.me.observers

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.AddLikeObject
import com.lanrebex.umeapp.ui.fragment.me.LikeActivity

class LikeFlagObserver(val activity: LikeActivity) : Observer<AddLikeObject> {

    override fun onChanged(response: AddLikeObject?) {
        // Only returnCode "1000" changes anything, so other codes and a null reply leave the row
        // as it was.
        if (response != null && response.returnCode == "1000") {
            activity.adapter.items[activity.clickedPosition].showFlag =
                !activity.adapter.items[activity.clickedPosition].showFlag
            // likeFlag is set to true here, while showFlag is flipped.
            activity.adapter.items[activity.clickedPosition].likeFlag = true
            activity.adapter.notifyItemChanged(activity.clickedPosition)
        }
    }
}
