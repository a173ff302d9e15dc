package app.explore.listeners

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ids.ResourceIds
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity

class LikeClickListener(private val activity: ExploreDetailsActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        // ExploreLikeObserver skips like responses while isArticleLike is true, so the icon and
        // count are updated here instead.
        activity.isArticleLike = true
        // The request gets the state before the toggle.
        activity.exploreViewModel.updateLike(activity.articleId, activity.articleLiked)
        activity.articleLiked = !activity.articleLiked

        if (activity.articleLiked) {
            activity.findViewById<ImageView>(ResourceIds.imageLike).setBackgroundResource(R.mipmap.like_big)
            activity.likeCount++
        } else {
            activity.findViewById<ImageView>(ResourceIds.imageLike).setBackgroundResource(R.mipmap.no_like_big)
            activity.likeCount--
        }

        activity.findViewById<TextView>(ResourceIds.likeNum).text = "${activity.likeCount}"
    }
}
