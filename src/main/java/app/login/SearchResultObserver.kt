/*
 * Shows topic-search replies in TrendsChooseHotActivity's prompt list and sets promptVisible,
 * which TopicSelectAction reads to decide what to post.
 */
package app.login

import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.HotExploreListObject
import com.lanrebex.umeapp.ui.activity.TrendsChooseHotActivity

class SearchResultObserver(private val activity: TrendsChooseHotActivity) : Observer<HotExploreListObject> {
    override fun onChanged(t: HotExploreListObject?) {
        if (null != t && t.returnCode == "1000") {
            // The list is shown on any "1000" reply, including an empty one.
            activity.findViewById<RecyclerView>(R.id.listView).visibility = View.VISIBLE
            // With no matches, promptVisible becomes true and the list holds one made-up entry
            // offering to create the typed topic. For example, typing "cats" shows "Create :
            // cats".
            if (null == t.result || t.result.isEmpty()) {
                activity.promptVisible = true
                activity.promptAdapter.setData(ArrayList<HotExploreListObject.DataBean>().apply {
                    add(HotExploreListObject.DataBean().apply {
                        topicName = "Create : ${activity.findViewById<EditText>(R.id.edit).text}"
                    })
                })
            } else {
                // With matches, the flag is cleared so a tap posts the chosen row's own text.
                activity.promptVisible = false
                activity.promptAdapter.setData(t.result)

            }
        }

    }
}
