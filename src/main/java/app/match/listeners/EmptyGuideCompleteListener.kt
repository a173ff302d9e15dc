/*
 * Guide listener whose show and remove callbacks do nothing; MatchCardSwipeListener attaches it to
 * the photo-change guide.
 */
package app.match.listeners

import com.app.hubert.library.Controller
import com.app.hubert.library.OnGuideChangedListener

class EmptyGuideCompleteListener : OnGuideChangedListener {
    override fun onShowed(guide: Controller?) {
    }

    override fun onRemoved(guide: Controller?) {
    }

}
