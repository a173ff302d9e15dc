/*
 * Handles a selection in the more-options popup by menu type and entry index. Type 0 with index 0
 * deletes the article through the view model. Type 1 with index 0 opens the report screen for the
 * author and article. Type 1 with index 1 blacklists the author.
 */
package app.explore.listeners

import com.lxj.xpopup.interfaces.OnSelectListener
import com.lanrebex.umeapp.ui.activity.explore.ExploreReportActivity

class ExploreMoreMenuItemListener(
    private val menuType: Int,
    private val clickHandler: ExploreMoreMenuClick
) : OnSelectListener {

    override fun onSelect(i: Int, s: String?) {
        // Within a known menu type, any other entry index does nothing.
        when (menuType) {
            0 -> {
                if (i == 0) {
                    clickHandler.activity.exploreViewModel.deleteArticle(clickHandler.activity.articleId)
                }
            }

            1 -> {
                when (i) {
                    0 -> ExploreReportActivity.startForArticle(
                        clickHandler.activity,
                        clickHandler.activity.authorUid,
                        clickHandler.activity.articleId
                    )

                    1 -> clickHandler.activity.exploreViewModel.addBlacklist(clickHandler.activity.authorUid)
                }
            }

            else -> throw NullPointerException()
        }

    }

}
