package app.explore.listeners

import android.view.View
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity

class ExploreDetailsFollowClick(
    private val activity: ExploreDetailsActivity
) : Function1<View, Unit> {

    override fun invoke(v: View) {
        // Follows or unfollows authorUid by the cached isFollowing flag, which is not updated
        // here.
        if (!activity.isFollowing) {
            activity.followViewModel.addFollow(activity.authorUid)
        } else {
            activity.followViewModel.delFollow(activity.authorUid)
        }
    }
}
