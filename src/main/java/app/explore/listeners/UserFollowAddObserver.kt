/*
 * Passes a follow request's response to the user page: only a returnCode of "1000" calls
 * onFollowAdded, and any other response or null is ignored.
 */
package app.explore.listeners

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.AddFollowObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

class UserFollowAddObserver(val activity: ExploreUserPrincipalActivity) : Observer<Any> {
    override fun onChanged(any:Any?){
        val data = any as AddFollowObject?
        if (data?.returnCode == "1000"){
            activity.onFollowAdded()
        }
    }
}
