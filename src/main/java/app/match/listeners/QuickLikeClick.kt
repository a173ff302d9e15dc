/*
 * Click handler that likes the top card directly, without swiping it away.
 */
package app.match.listeners

import android.view.View
import com.lanrebex.umeapp.ui.fragment.match.MatchActivity
import com.lanrebex.umeapp.ui.fragment.match.MatchFragment

/**
 * 快捷喜欢
 */
class QuickLikeClick(private val fragment: MatchFragment) : (View) -> Unit {
    /**
     * Acts on the top card (index 0); with an empty deck it does nothing.
     */
    override fun invoke(v: View) {
        if (fragment.homeMatchAdapter.getData().isEmpty()) return
        // Passes "1" where a right swipe passes "0". The card is neither removed from the deck nor
        // added to the rewind history.
        fragment.likeViewModel.addLike(fragment.homeMatchAdapter.getData()[0].memberUid, "1")
        // Uses the same type check as a right swipe: cards whose type is -1 do not open
        // MatchActivity.
        if (fragment.homeMatchAdapter.getData()[0].type != -1) MatchActivity.start(
                fragment.requireActivity(),
                fragment.homeMatchAdapter.getData()[0].photo,
                fragment.homeMatchAdapter.getData()[0].memberUid,
                fragment.homeMatchAdapter.getData()[0].nickname
            )
    }
}
