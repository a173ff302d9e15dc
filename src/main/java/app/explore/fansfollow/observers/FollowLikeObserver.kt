/*
 * Applies a like-toggle response to the follow-feed row at fragment.likePosition, reading
 * fragment.liked as the state before the toggle; a null response or other return code changes
 * nothing.
 */
package app.explore.fansfollow.observers

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.UpdataLikeObject
import com.lanrebex.umeapp.ui.fragment.explore.ExploreFollowFragment

class FollowLikeObserver(private val fragment: ExploreFollowFragment) : Observer<UpdataLikeObject?> {

    override fun onChanged(response: UpdataLikeObject?) {
        if (response != null && response.returnCode == "1000") {
            val article = fragment.adapter.getData()[fragment.likePosition]
            article.islike = !fragment.liked
            // Example: liked true with likeCount 5 gives islike false and likeCount 4.
            article.likeCount =
                if (fragment.liked) article.likeCount - 1 else article.likeCount + 1
            fragment.adapter.notifyItemChanged(fragment.likePosition)
        }
    }
}
