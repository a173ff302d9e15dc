/*
 * Reacts to a follow request on the details screen: a returnCode of "1000" switches the activity
 * to its followed display, and any other response or null changes nothing.
 */
package app.explore.listeners

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.AddFollowObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity

class DetailFollowAddObserver(val activity: ExploreDetailsActivity) : Observer<Any> {
    override fun onChanged(any:Any?){
        val data = any as AddFollowObject?
        if (data?.returnCode == "1000"){
            activity.showFollowed()
        }
    }
}
