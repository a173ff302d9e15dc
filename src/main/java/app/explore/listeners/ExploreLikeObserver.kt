/*
 * Applies a confirmed like toggle to one related article in the details list, redraws that row and
 * posts an EventLikeBean on the event bus. Responses are skipped while isArticleLike is true,
 * because LikeClickListener updates the article's own like icon and count itself.
 */
package app.explore.listeners

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.EventLikeBean
import com.lanrebex.umeapp.business.bean.UpdataLikeObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity
import org.greenrobot.eventbus.EventBus

class ExploreLikeObserver(private val activity: ExploreDetailsActivity) : Observer<Any> {
    override fun onChanged(it: Any?) {
        val response = it as UpdataLikeObject?
        if (response != null && response.returnCode == "1000" && !activity.isArticleLike) {
            // likePosition must be a valid index into the adapter's data, or this lookup fails.
            val bean = activity.exploreDetailsAdapter.getData()[activity.likePosition]
            bean.islike = !activity.relatedLiked
            val likeNum = bean.likeCount
            // The count moves opposite to relatedLiked: 3 becomes 2 when relatedLiked was true.
            bean.likeCount = if (activity.relatedLiked) likeNum - 1 else likeNum + 1
            EventBus.getDefault().post(EventLikeBean())
            activity.exploreDetailsAdapter.notifyItemChanged(activity.likePosition)
        }
    }
}
