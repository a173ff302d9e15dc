package com.lanrebex.umeapp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView for lists with a pinned section header. A touch that starts on the header that
 * PinnedHeaderItemDecoration draws stays with the list (it still scrolls), so the row scrolled
 * under the header is not tapped through it.
 */
class PinnedHeaderRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /** Bottom edge of the pinned header as last drawn, 0 when none is drawn. */
    var pinnedHeaderBottom = 0

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(e)
        return intercepted || (e.actionMasked == MotionEvent.ACTION_DOWN && e.y < pinnedHeaderBottom)
    }
}
