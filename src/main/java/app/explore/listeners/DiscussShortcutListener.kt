package app.explore.listeners

import android.view.View
import com.lanrebex.umeapp.ui.activity.explore.ExploreInvitationDiscussActivity

class DiscussShortcutListener(private val observer: ArticleDetailObserver, private val articleId: String) : (View) -> Unit {
    override fun invoke(it: View) {
        // Same target and arguments as DiscussClickListener; authorUid is read when tapped.
        ExploreInvitationDiscussActivity.start(
            observer.activity,
            articleId,
            observer.activity.authorUid
        )
    }
}
