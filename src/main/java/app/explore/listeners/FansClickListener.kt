/*
 * Opens the user-list screen with list type 0, passing the profile user's id and gender.
 */
package app.explore.listeners

import android.view.View
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserFansListActivity
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

class FansClickListener(private val activity: ExploreUserPrincipalActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        // Only the list type differs from FollowersClickListener, which passes 1.
        ExploreUserFansListActivity.start(
            activity,
            0,
            activity.userId,
            activity.gender
        )
    }
}
