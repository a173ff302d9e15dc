package app.explore.listeners

import android.view.View
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity
import com.lanrebex.umeapp.ui.activity.explore.ExploreInvitationDiscussActivity

class ExploreInviteClick(
    private val activity: ExploreDetailsActivity
) : Function1<View, Unit> {

    /**
     * Opens the invitation screen for this article with its authorUid value and a true flag.
     */
    override fun invoke(v: View) {
        ExploreInvitationDiscussActivity.start(
            activity, activity.articleId, activity.authorUid, true
        )
    }
}
