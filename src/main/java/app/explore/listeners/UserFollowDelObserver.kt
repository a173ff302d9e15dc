/*
 * Passes an unfollow request's response to the user page: only a returnCode of "1000" calls
 * onFollowDeleted, and any other response or null is ignored.
 */
package app.explore.listeners

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.DelFollowObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

class UserFollowDelObserver(val activity: ExploreUserPrincipalActivity) : Observer<Any> {
    override fun onChanged(any:Any?){
        val data = any as DelFollowObject?
        if (data?.returnCode == "1000"){
            activity.onFollowDeleted()
        }
    }
}
