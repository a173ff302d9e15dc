/*
 * Builds and shows the more-options list popup on the details screen, anchored to the more icon.
 * Which entries appear depends on whether the article's authorUid equals the current userId. The
 * popup passes a menu type, 0 or 1, together with this handler to ExploreMoreMenuItemListener, and
 * that listener reaches the activity through this handler.
 */
package app.explore.listeners

import android.view.View
import android.widget.ImageView
import app.ids.ResourceIds
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.AttachListPopupView
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity

class ExploreMoreMenuClick(
    val activity: ExploreDetailsActivity
) : Function1<View, Unit> {

    override fun invoke(v: View) {
        // The author gets a delete entry, everyone else report and block entries
        if (activity.authorUid == activity.userId) {
            val popupInfo = PopupInfo()
            popupInfo.autoDismiss = false
            popupInfo.atView = activity.findViewById<ImageView>(ResourceIds.more)
            val items = arrayOf(activity.getString(R.string.explore_more_del))
            // An empty icon array makes the entries text only. Type 0 tells the select listener
            // that this is the single-entry delete menu.
            val popupView: BasePopupView = AttachListPopupView(activity, 0, 0)
                .setStringData(items, IntArray(0))
                .setOnSelectListener(ExploreMoreMenuItemListener(0, this))
            popupView.popupInfo = popupInfo
            popupView.show()
        } else {
            val popupInfo = PopupInfo()
            popupInfo.autoDismiss = false
            popupInfo.atView = activity.findViewById<ImageView>(ResourceIds.more)
            val items = arrayOf(
                activity.getString(R.string.explore_more_report),
                activity.getString(R.string.explore_more_block)
            )
            val popupView: BasePopupView = AttachListPopupView(activity, 0, 0)
                .setStringData(items, IntArray(0))
                .setOnSelectListener(ExploreMoreMenuItemListener(1, this))
            popupView.popupInfo = popupInfo
            popupView.show()
        }
    }
}
