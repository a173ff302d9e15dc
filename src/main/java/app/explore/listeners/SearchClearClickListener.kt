/*
 * On click, hides the search result list and empties the search box; the empty text also reaches
 * any TextWatcher attached to that box.
 */
package app.explore.listeners

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIds
import com.lanrebex.umeapp.ui.activity.explore.SearchHistoryAndHotActivity

class SearchClearClickListener(private val activity: SearchHistoryAndHotActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        activity.findViewById<RecyclerView>(ResourceIds.listView).visibility = View.GONE
        activity.findViewById<EditText>(ResourceIds.editSearch).setText("")
    }
}
