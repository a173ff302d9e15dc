/*
 * Click handler that opens SettingDiscoveryActivity from the fragment's host activity, passing
 * along the fragment's locality.
 */
package app.match.listeners

import android.view.View
import com.lanrebex.umeapp.ui.activity.me.SettingDiscoveryActivity
import com.lanrebex.umeapp.ui.fragment.match.MatchFragment

class DiscoverySettingClick(private val fragment: MatchFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        SettingDiscoveryActivity.start(fragment.requireActivity(), fragment.locality)
    }
}
