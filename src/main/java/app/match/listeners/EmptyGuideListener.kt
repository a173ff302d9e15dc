/*
 * Guide listener whose show and remove callbacks both do nothing, for guides that need a listener
 * but no reaction.
 */
package app.match.listeners

import com.app.hubert.library.Controller
import com.app.hubert.library.OnGuideChangedListener

class EmptyGuideListener : OnGuideChangedListener {
    override fun onShowed(guide: Controller?) {
    }
    override fun onRemoved(guide: Controller?) {
    }
}
