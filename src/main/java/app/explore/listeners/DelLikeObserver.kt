package app.explore.listeners

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.ids.ResourceIds
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.DelLikeObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

class DelLikeObserver(private val activity: ExploreUserPrincipalActivity) : Observer<Any> {
    override fun onChanged(it: Any?) {
        val response = it as DelLikeObject?
        if (response != null && response.returnCode == "1000") {
            // Only "0" and "1" are handled: "0" resets the plain like and "1" resets the super
            // like. Any other likeType leaves the flags and views unchanged. The value is the one
            // the like buttons set before asking to remove the like.
            when (activity.likeType) {
                "0" -> {
                    activity.isLiked = false
                    activity.findViewById<TextView>(ResourceIds.tvLike)
                        .text = activity.getString(R.string.explore_user_home_like)
                    activity.findViewById<RelativeLayout>(ResourceIds.likeLayput).isSelected = true
                }
                "1" -> {
                    activity.isSuperLiked = false
                    activity.findViewById<TextView>(ResourceIds.tvSupLike)
                        .text = activity.getString(R.string.explore_user_home_super_like)
                    activity.findViewById<RelativeLayout>(ResourceIds.superLikeLayout).isSelected = true
                }
            }
        }
    }
}
