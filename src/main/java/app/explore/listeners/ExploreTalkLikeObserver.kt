/*
 * Reacts to a like-update response by inverting the like flag and count of the article at the
 * activity's stored position, then redrawing only that row.
 */
package app.explore.listeners

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.ArticleListObject
import com.lanrebex.umeapp.business.bean.UpdataLikeObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreSubjectTalkActivity

// 观察话题详情点赞
// View topic details praise
class ExploreTalkLikeObserver(val activity: ExploreSubjectTalkActivity) : Observer<UpdataLikeObject> {
    override fun onChanged(it: UpdataLikeObject?) {

        if (it != null&&it.returnCode =="1000") {

            val bean: ArticleListObject.DataBean = activity.talkAdapter.getArticles().get(activity.position)
            // The new flag is the inverse of activity.isLiked; when that was true the count drops
            // by one, otherwise it rises by one.
            bean.islike = !activity.isLiked
            if (activity.isLiked) {
                bean.likeCount -= 1
            } else {
                bean.likeCount += 1
            }
            activity.talkAdapter.notifyItemChanged(activity.position)
        }
    }

}
