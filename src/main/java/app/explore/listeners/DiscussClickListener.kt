package app.explore.listeners

import android.view.View
import com.lanrebex.umeapp.ui.activity.explore.ExploreInvitationDiscussActivity

class DiscussClickListener(private val observer: ArticleDetailObserver, private val articleId: String) : (View) -> Unit {
    override fun invoke(it: View) {
        // authorUid is read at tap time and passed along with the article id.
        ExploreInvitationDiscussActivity.start(
            observer.activity,
            articleId,
            observer.activity.authorUid
        )
    }
}
