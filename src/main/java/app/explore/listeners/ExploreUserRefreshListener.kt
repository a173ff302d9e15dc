/*
 * Restarts the profile's list on a swipe refresh by resetting page to 1 before loadData runs,
 * undoing the load-more listener's increments.
 */
package app.explore.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

class ExploreUserRefreshListener(
    private val activity: ExploreUserPrincipalActivity
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        activity.page = 1
        activity.loadData()
    }
}
