package app.match.listeners

import a.e.a.a.b
import a.e.a.a.d_2

/**
 * Both callbacks do nothing, so guide events have no effect.
 */
class EmptyGuideListener : d_2 {
    override fun a(guide: b?) {
    }
    override fun b(guide: b?) {
    }
}
