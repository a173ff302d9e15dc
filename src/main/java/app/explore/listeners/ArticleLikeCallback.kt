package app.explore.listeners

import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity

class ArticleLikeCallback(
    private val activity: ExploreDetailsActivity
) : (Int, Boolean, String) -> Unit {

    /**
     * isArticleLike is cleared before the update is sent; liked and pos are stored in
     * relatedLiked and likePosition.
     */
    override fun invoke(pos: Int, liked: Boolean, articleId: String) {
        activity.isArticleLike = false
        activity.exploreViewModel.updateLike(articleId, liked)
        activity.relatedLiked = liked
        activity.likePosition = pos
    }
}
