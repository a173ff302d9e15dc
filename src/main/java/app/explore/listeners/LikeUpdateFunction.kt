/*
 * A callback taking a row position, a like flag and an article id: it sends the like update
 * through the view model, then records the flag and position on the activity.
 */
package app.explore.listeners

import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

// 更新点赞状态的函数
// Function to Update Like Status
class LikeUpdateFunction(private val activity: ExploreUserPrincipalActivity) : (Int, Boolean, String) -> Unit {

    override fun invoke(position: Int, isLiked: Boolean, articleId: String) {
        activity.exploreViewModel.updateLike(articleId, isLiked)
        activity.liked = isLiked
        activity.position = position
    }
}
