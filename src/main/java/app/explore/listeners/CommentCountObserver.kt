/*
 * Writes the comment total from a successful comment-list response into the discuss text view of
 * the details screen.
 */
package app.explore.listeners

import android.widget.TextView
import androidx.lifecycle.Observer
import app.ids.ResourceIds
import com.lanrebex.umeapp.business.bean.CommentAllObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity

class CommentCountObserver(private val activity: ExploreDetailsActivity) : Observer<Any> {
    override fun onChanged(it: Any?) {
        val response = it as CommentAllObject?
        if (response != null && response.returnCode == "1000") {
            // The number is the page info's total, not the count of items on this page.
            activity.findViewById<TextView>(ResourceIds.discuss).text =
                                (response.result as CommentAllObject.DataBean).pageInfo.total.toString()
        }
    }
}
