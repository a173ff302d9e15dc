/*
 * Closes the details screen when the clicked view fires, by finishing the activity it was built
 * with.
 */
package app.explore.listeners

import android.view.View
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity

class ExploreDetailsCloseClick(
    private val activity: ExploreDetailsActivity
) : Function1<View, Unit> {

    override fun invoke(v: View) {
        activity.finish()
    }
}
