/*
 * Toggles following of the profile's user on click. The cached isFollowing flag chooses between
 * addFollow and delFollow, and the flag itself is not changed here.
 */
package app.explore.listeners

import android.view.View
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

class ExploreUserFollowClick(
    private val activity: ExploreUserPrincipalActivity
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        if (!activity.isFollowing) {
            activity.followViewModel.addFollow(activity.userId)
        } else {
            activity.followViewModel.delFollow(activity.userId)
        }
    }
}
