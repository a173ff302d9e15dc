/*
 * Applies each match-list response to the card deck. Every change first schedules the loading
 * overlay to hide 5 seconds later. Then either the cards go into the adapter and the action bar
 * shows, or the empty layout replaces the action bar.
 */
package app.match.listeners

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.MatchsetListObject
import com.lanrebex.umeapp.ui.fragment.match.MatchFragment

class MatchListObserver(val fragment: MatchFragment) : Observer<MatchsetListObject?> {
    override fun onChanged(responseBean: MatchsetListObject?) {
        // Posted on every change, whatever the outcome, so the overlay always hides 5000 ms later.
        fragment.mainHandler.postDelayed(
            LoadingHideRunnable(
                this
            ), 5000)
        // A null response, like any returnCode other than "1000", shows the empty layout even if
        // cards remain in the deck.
        if (responseBean != null) {
            if (responseBean.returnCode == "1000") {
                if (!responseBean.result.content.isNullOrEmpty()) {
                    // The second argument is true only for page 1; later pages, requested by
                    // MatchCardSwipeListener, pass false.
                    fragment.homeMatchAdapter.updateItems(responseBean.result.content, fragment.page == 1)
                    (fragment.findView(R.id.emptyLayout) as LinearLayout).visibility =
                        View.GONE
                    (fragment.findView(R.id.matchLayoutBottomRight) as LinearLayout).visibility =
                        View.VISIBLE
                } else if (fragment.page == 1 || fragment.homeMatchAdapter.getData().isEmpty()) {
                    // An empty later page leaves the cards still in the deck on show.
                    (fragment.findView(R.id.emptyLayout) as LinearLayout).visibility = View.VISIBLE
                    (fragment.findView(R.id.matchLayoutBottomRight) as LinearLayout).visibility = View.GONE
                }
            } else {
                (fragment.findView(R.id.emptyLayout) as LinearLayout).visibility = View.VISIBLE
                (fragment.findView(R.id.matchLayoutBottomRight) as LinearLayout).visibility = View.GONE
            }
        } else {
            (fragment.findView(R.id.emptyLayout) as LinearLayout).visibility = View.VISIBLE
            (fragment.findView(R.id.matchLayoutBottomRight) as LinearLayout).visibility = View.GONE
        }
    }

}
