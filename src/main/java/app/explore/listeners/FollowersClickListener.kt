/*
 * Opens the user-list screen with list type 1, passing the profile user's id and gender.
 */
package app.explore.listeners

import android.view.View
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserFansListActivity
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

class FollowersClickListener(private val activity: ExploreUserPrincipalActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        // Only the list type differs from FansClickListener, which passes 0.
        ExploreUserFansListActivity.start(
            activity,
            1,
            activity.userId,
            activity.gender
        )
    }
}
