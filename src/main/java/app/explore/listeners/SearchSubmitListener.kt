/*
 * Submits the typed search when the keyboard's search or go action fires. A non-empty term is
 * saved to history, the result screen opens and this screen closes.
 */
package app.explore.listeners

import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.ids.ResourceIds
import com.lanrebex.umeapp.ui.activity.explore.SearchHistoryAndHotActivity
import com.lanrebex.umeapp.ui.activity.explore.SearchResultActivity

class SearchSubmitListener(
    private val activity: SearchHistoryAndHotActivity
) : TextView.OnEditorActionListener {

    override fun onEditorAction(tv: TextView?, actionId: Int, event: KeyEvent?): Boolean {

        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
            actionId == EditorInfo.IME_ACTION_GO
        ) {
            val content: String = activity.findViewById<EditText>(ResourceIds.editSearch).text.toString()
            // Returning false on an empty term leaves the action unconsumed, so the editor handles
            // it as usual and nothing is saved.
            if (TextUtils.isEmpty(content)) {
                return false
            }
            activity.saveSearchHistory(content)
            SearchResultActivity.start(activity, content)
            activity.finish()
            return true
        }
        // Any other editor action is not consumed here.
        return false
    }
}
