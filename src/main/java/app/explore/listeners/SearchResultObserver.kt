/*
 * Fills the search result list from a successful response and shows or hides the empty-state
 * layout.
 */
package app.explore.listeners

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import app.ids.ResourceIds
import com.lanrebex.umeapp.business.bean.ArticleListObject
import com.lanrebex.umeapp.ui.activity.explore.SearchResultActivity

class SearchResultObserver(private val activity: SearchResultActivity) : Observer<Any> {
    override fun onChanged(it: Any?) {
        val response = it as ArticleListObject?
        if (response != null && response.returnCode == "1000" && response.result != null && response.result.isNotEmpty()) {
            activity.searchResultListAdapter.setItems(response.result)
            activity.findViewById<LinearLayout>(ResourceIds.nolayout1).visibility = View.GONE
        } else {
            // The adapter's items are not touched here, so earlier results stay in the list.
            activity.findViewById<LinearLayout>(ResourceIds.nolayout1).visibility = View.VISIBLE
        }
    }
}
