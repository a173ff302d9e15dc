/*
 * Submits a search term. It hides the suggestion list, saves the term to history, opens the result
 * screen with it and closes the search screen.
 */
package app.explore.listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIds
import com.lanrebex.umeapp.ui.activity.explore.SearchHistoryAndHotActivity
import com.lanrebex.umeapp.ui.activity.explore.SearchResultActivity

class SearchHideAndSubmit(
    private val activity: SearchHistoryAndHotActivity
): (String) -> Unit {

    override fun invoke(content: String) {
        activity.findViewById<RecyclerView>(
            ResourceIds.listView
        ).visibility = View.GONE

        // Unlike SearchSubmitAction, this path records the term in history before leaving.
        activity.saveSearchHistory(content)
        SearchResultActivity.start(activity, content)
        activity.finish()
    }
}
