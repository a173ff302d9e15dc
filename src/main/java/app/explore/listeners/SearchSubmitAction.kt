/*
 * Opens the result screen for the given term and closes the search screen. It neither saves the
 * term to history nor hides the suggestion list.
 */
package app.explore.listeners

import com.lanrebex.umeapp.ui.activity.explore.SearchHistoryAndHotActivity
import com.lanrebex.umeapp.ui.activity.explore.SearchResultActivity

class SearchSubmitAction(
    private val activity: SearchHistoryAndHotActivity
) : (String) -> Unit {

    override fun invoke(content: String) {
        SearchResultActivity.start(activity,  content)
        activity.finish()
    }
}
