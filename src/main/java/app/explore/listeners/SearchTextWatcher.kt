/*
 * Asks the view model for a topic list on every text change, passing the whole current text, so
 * each keystroke issues one query.
 */
package app.explore.listeners

import android.text.Editable
import android.text.TextWatcher
import com.lanrebex.umeapp.ui.activity.explore.SearchHistoryAndHotActivity

class SearchTextWatcher(private val activity: SearchHistoryAndHotActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        activity.viewModel.getTopicList(s.toString())
    }
}
