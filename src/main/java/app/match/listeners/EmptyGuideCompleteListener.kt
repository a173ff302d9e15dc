package app.match.listeners

import a.e.a.a.b
import a.e.a.a.d_2

/**
 * Given to the photo-change guide; both callbacks do nothing.
 */
class EmptyGuideCompleteListener : d_2 {
    override fun a(guide: b?) {
    }

    override fun b(guide: b?) {
    }

}
