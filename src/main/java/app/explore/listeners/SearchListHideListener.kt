/*
 * On click, hides the search result list but leaves the typed text as it is, unlike
 * SearchClearClickListener.
 */
package app.explore.listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIds
import com.lanrebex.umeapp.ui.activity.explore.SearchHistoryAndHotActivity

class SearchListHideListener(private val activity: SearchHistoryAndHotActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        activity.findViewById<RecyclerView>(ResourceIds.listView).visibility = View.GONE
    }
}
