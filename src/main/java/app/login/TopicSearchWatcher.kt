/*
 * Starts a topic search in TrendsChooseHotActivity on every edit of the watched text.
 */
package app.login

import android.text.Editable
import android.text.TextWatcher
import com.lanrebex.umeapp.ui.activity.TrendsChooseHotActivity

class TopicSearchWatcher(private val activity: TrendsChooseHotActivity) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The full current text is sent on each keystroke. A null sequence becomes the string
        // "null" through Kotlin's toString.
        activity.exploreViewModel
            .getTopicList(s.toString())
    }

}
