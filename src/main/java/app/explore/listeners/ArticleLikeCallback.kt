package app.explore.listeners

import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity

class ArticleLikeCallback(
    private val activity: ExploreDetailsActivity
) : (Int, Boolean, String) -> Unit {

    /**
     * isFirstLoad is cleared before the update is sent; liked and pos are stored in hasLoaded and
     * pageIndex.
     */
    override fun invoke(pos: Int, liked: Boolean, articleId: String) {
        activity.isFirstLoad = false
        activity.exploreViewModel.updateLike(articleId, liked)
        activity.hasLoaded = liked
        activity.pageIndex = pos
    }
}
