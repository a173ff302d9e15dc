/*
 * Asks the view model for the related article list when the bound view is tapped.
 */
package app.explore.listeners

import android.view.View
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity

class RelatedClickListener(private val activity: ExploreDetailsActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.exploreViewModel.getRelatedArticleList()
    }
}
