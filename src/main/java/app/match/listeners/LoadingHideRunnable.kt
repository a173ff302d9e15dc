/*
 * Hides the search-loading layout and stops the animation on the loading image. It reaches the
 * fragment through the MatchListObserver that owns it, which posts it with a 5-second delay.
 */
package app.match.listeners

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.lanrebex.umeapp.R

class LoadingHideRunnable(private val owner: MatchListObserver) : Runnable {
    override fun run() {
        (owner.fragment.findView(R.id.matchLayoutSearchLoading) as LinearLayout)
            .visibility = View.GONE
        (owner.fragment.findView(R.id.matchIvLoading) as ImageView)
            .clearAnimation()
    }
}
