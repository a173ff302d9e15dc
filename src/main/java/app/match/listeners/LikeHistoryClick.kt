/*
 * Click handler that opens LikeActivity from the host activity; requireActivity throws if the
 * fragment is detached.
 */
package app.match.listeners

import android.view.View
import com.lanrebex.umeapp.ui.fragment.match.MatchFragment
import com.lanrebex.umeapp.ui.fragment.me.LikeActivity

class LikeHistoryClick(private val fragment: MatchFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        LikeActivity.start(fragment.requireActivity())
    }
}
