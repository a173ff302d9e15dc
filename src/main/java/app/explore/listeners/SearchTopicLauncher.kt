/*
 * Opens the topic screen for a chosen term after adding the term to history through the activity
 * class's static helper, then hides the suggestion list. Unlike the submit paths, this screen is
 * not finished.
 */
package app.explore.listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIds
import com.lanrebex.umeapp.ui.activity.explore.ExploreSubjectTalkActivity
import com.lanrebex.umeapp.ui.activity.explore.SearchHistoryAndHotActivity

class SearchTopicLauncher(
    private val activity: SearchHistoryAndHotActivity
) : (String) -> Unit {

    override fun invoke(content: String) {
        SearchHistoryAndHotActivity.addHistoryFromActivity(activity, content)
        ExploreSubjectTalkActivity.startForTopic(activity, content)
        activity.findViewById<RecyclerView>(
            ResourceIds.listView
        ).visibility = View.GONE
    }
}
