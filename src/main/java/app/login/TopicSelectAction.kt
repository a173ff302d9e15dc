/*
 * Hides the suggestion list, posts the selected topic on EventBus as EventSelectTopBean, and
 * closes TrendsChooseHotActivity.
 */
package app.login

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.EventSelectTopBean
import com.lanrebex.umeapp.ui.activity.TrendsChooseHotActivity
import kotlin.Function1
import org.greenrobot.eventbus.EventBus

/*
     主题选中点击事件，并且 finish()
     */

class TopicSelectAction(private val activity: TrendsChooseHotActivity) : Function1<String, Unit> {
    override fun invoke(data: String) {
        activity.findViewById<RecyclerView>(R.id.listView).visibility = View.GONE
        // When the "Create" prompt is showing, the data argument is ignored and the raw EditText
        // text is posted. For example, "cats" is posted, not "Create : cats".
        if (activity.promptVisible) {


            //edit
            val editText = activity.findViewById<EditText>(R.id.edit)

            val inputText = editText.text.toString()
            EventSelectTopBean(
                inputText
            ).run {
                EventBus.getDefault().post(this)
            }
        } else {
            EventBus.getDefault().post(EventSelectTopBean(data))
        }
        // Finishing runs after the event is posted, whichever branch ran.
        activity.finish()
    }


}
