/*
 * Opens the profile screen of an article's author when the view is tapped, using the uid held in
 * the article info given at construction.
 */
package app.explore.listeners

import android.view.View
import com.lanrebex.umeapp.business.bean.ArticleInfoObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

class AuthorClickListener(private val observer: ArticleDetailObserver, private val articleInfo: ArticleInfoObject) : (View) -> Unit {
    override fun invoke(it: View) {
        ExploreUserPrincipalActivity.start(observer.activity, articleInfo.result.uid)
    }
}
