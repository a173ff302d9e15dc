/*
 * Opens the subject talk screen for the topic given at construction, launched from the observer's
 * activity when the view is tapped.
 */
package app.explore.listeners

import android.view.View
import com.lanrebex.umeapp.ui.activity.explore.ExploreSubjectTalkActivity

class TopicClickListener(private val observer: ArticleDetailObserver, private val topic: String) : (View) -> Unit {
    override fun invoke(it: View) {
        ExploreSubjectTalkActivity.startForTopic(observer.activity, topic)
    }
}
