/*
 * Shows a popup list anchored to the more button of the profile screen, with a report item and a
 * block item. Choosing the first opens the report screen for the profile's user. Choosing the
 * second asks the view model to blacklist that user.
 */
package app.explore.listeners

import android.view.View
import android.widget.ImageView
import app.ids.ResourceIds
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.impl.AttachListPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.ui.activity.explore.ExploreReportActivity
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

class MoreClickListener(private val activity: ExploreUserPrincipalActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        val popupInfo = PopupInfo()
        popupInfo.autoDismiss = false
        popupInfo.atView = activity.findViewById<ImageView>(ResourceIds.more)
        val items = arrayOf(
            activity.getString(R.string.explore_more_report),
            activity.getString(R.string.explore_more_block)
        )
        val icons = intArrayOf()
        // Position 0 opens the report screen, position 1 blacklists the user
        val listener = object : OnSelectListener {
            override fun onSelect(position: Int, text: String?) {
                // Positions match the order of the items array; any other position does nothing.
                if (position == 0) {
                    ExploreReportActivity.startForUser(
                        activity,
                        activity.userId
                    )
                } else if (position == 1) {
                    activity.exploreViewModel.addBlacklist(activity.userId)
                }
            }
        }
        // The popup info is assigned after the view is built and before show, so the anchor view
        // and the autoDismiss value are in place when it appears.
        val popWindow: BasePopupView = AttachListPopupView(activity, 0, 0).setStringData(items, icons).setOnSelectListener(listener)
        popWindow.popupInfo = popupInfo
        popWindow.show()
    }
}
