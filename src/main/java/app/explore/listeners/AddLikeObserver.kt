package app.explore.listeners

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.AddLikeObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

class AddLikeObserver(private val activity: ExploreUserPrincipalActivity) : Observer<Any> {
    override fun onChanged(it: Any?) {
        val response = it as AddLikeObject?
        if (response != null && response.returnCode == "1000" && response.result != null) {
            // Stores the like type so DelLikeObserver can tell which button to reset.
            activity.likeType = (response.result as AddLikeObject.DataBean).likeType
            // The user's info is asked for again, so the like buttons (or the chat, on a match)
            // show the new state, as after a purchase.
            activity.userViewModel.getUserInfo(activity.userId)
        }
    }
}
