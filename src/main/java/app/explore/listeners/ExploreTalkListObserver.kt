/*
 * Appends each non-empty page of topic articles from a response with return code 1000 to the
 * activity's talk adapter; null, failed or empty responses change nothing.
 */
package app.explore.listeners

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.ArticleListObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreSubjectTalkActivity

// 观察话题列表更新
// Watch topic list updates
class ExploreTalkListObserver(val activity: ExploreSubjectTalkActivity) : Observer<ArticleListObject> {
    override fun onChanged(it: ArticleListObject?) {
        if (it != null&&it.returnCode =="1000") {
            if (it.result!=null&&it.result.isNotEmpty()){
                activity.talkAdapter.addArticles(it.result as ArrayList<ArticleListObject.DataBean>)
            }
        }
    }

}
