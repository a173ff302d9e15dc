/*
 * Starts adding the profile's user as a friend and chatting with them, passing the activity's
 * photoUrl, userId and nickname on click.
 */
package app.explore.listeners

import android.view.View
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

class ExploreUserActionClick(
    private val activity: ExploreUserPrincipalActivity
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        activity.addFriendAndChat(activity.photoUrl, activity.userId, activity.nickname)
    }
}
