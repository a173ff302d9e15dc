/*
 * After a comment is posted successfully (return code "1000"), resets paging to the first page and
 * reloads all comments through the activity's view model. It then hides the keyboard, clears the
 * input box and posts an event on the default EventBus.
 */
package app.explore.listeners

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.EventInsertCommentBean
import com.lanrebex.umeapp.business.bean.InsertCommentObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreInvitationDiscussActivity
import com.lanrebex.umeapp.ui.view.UmeEditText
import org.greenrobot.eventbus.EventBus

/**
 * 添加评论的结果监听
 */
 class DiscussCommentObserver<T>(val activity: ExploreInvitationDiscussActivity) :
    Observer<T> {
    override fun onChanged(t: T) {
        if (t != null && (t as InsertCommentObject).returnCode == "1000") {
            // Reset before the reload, so the fetch and the list observer both treat the response
            // as page one.
            activity.page = 1
           // articleId!! throws if the id was never set.
           activity.viewModel .getCommentAll(activity.articleId!!, activity.page, "")
            activity.hideKeyboard(activity)
            activity.findViewById<UmeEditText>(R.id.edit).setText("")
            // The detail page refetches its comment count on this event.
            EventBus.getDefault().post(EventInsertCommentBean())
        }
    }
}
