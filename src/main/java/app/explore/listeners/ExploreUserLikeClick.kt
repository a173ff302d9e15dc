/*
 * Toggles the normal like on the profile's user. isLiked chooses between delLike and addLike, and
 * neither flag is updated here.
 */
package app.explore.listeners

import android.view.View
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

class ExploreUserLikeClick(
    private val activity: ExploreUserPrincipalActivity
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        // This is set before either call because the vip like click writes "1" into the same
        // likeType field.
        activity.likeType = "0"
        if (activity.isLiked) {
            activity.likeViewModel.delLike(activity.userId)
        } else {
            activity.likeViewModel.addLike(
                activity.userId, activity.likeType
            )
        }
    }
}
