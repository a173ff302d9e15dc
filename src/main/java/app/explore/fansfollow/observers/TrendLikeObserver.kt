/*
 * Applies a like-toggle response to the trend-feed row at fragment.likePosition, treating
 * fragment.isLiked as the pre-toggle state; a null response or any other return code changes
 * nothing.
 */
package app.explore.fansfollow.observers

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.UpdataLikeObject
import com.lanrebex.umeapp.ui.fragment.explore.ExploreTrendFragment

class TrendLikeObserver(private val fragment: ExploreTrendFragment) :
    Observer<UpdataLikeObject?> {

    override fun onChanged(response: UpdataLikeObject?) {
        if (response != null && response.returnCode == "1000") {
            val article = fragment.exploreTrendAdapter.getData()[fragment.likePosition]
            article.islike = !fragment.isLiked
            // Example: isLiked true with likeCount 3 gives islike false and likeCount 2.
            article.likeCount =
                if (fragment.isLiked) article.likeCount - 1 else article.likeCount + 1
            fragment.exploreTrendAdapter.notifyItemChanged(fragment.likePosition)
        }
    }
}
