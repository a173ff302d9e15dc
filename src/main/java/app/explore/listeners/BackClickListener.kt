/*
 * Closes the profile screen by finishing its activity when the view is tapped.
 */
package app.explore.listeners

import android.view.View
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

class BackClickListener(private val activity: ExploreUserPrincipalActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.finish()
    }
}
