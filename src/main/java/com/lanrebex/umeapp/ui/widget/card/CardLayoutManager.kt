package com.lanrebex.umeapp.ui.widget.card

import android.annotation.SuppressLint
import android.view.MotionEvent
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the first items of the adapter out as a stack of cards, the first item on top and the next
 * ones a little smaller and lower behind it. A touch on the top card hands it to [itemTouchHelper]
 * to be swiped.
 */
class CardLayoutManager(
    private val recyclerView: RecyclerView,
    private val itemTouchHelper: ItemTouchHelper
) : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)

    @SuppressLint("ClickableViewAccessibility")
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val shown = Math.min(itemCount, MAX_SHOWN)
        // Added from the back of the stack to the front, so the top card is drawn last.
        for (position in shown - 1 downTo 0) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val left = (width - getDecoratedMeasuredWidth(view)) / 2
            val top = (height - getDecoratedMeasuredHeight(view)) / 2
            layoutDecorated(view, left, top, left + getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view))
            val scale = 1f - position * SCALE_GAP
            view.scaleX = scale
            view.scaleY = scale
            view.translationY = position * view.measuredHeight * TRANS_Y_GAP
            if (position == 0) {
                view.setOnTouchListener { v, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        recyclerView.getChildViewHolder(v)?.let { itemTouchHelper.startSwipe(it) }
                    }
                    false
                }
            } else {
                view.setOnTouchListener(null)
            }
        }
    }

    companion object {
        private const val MAX_SHOWN = 3
        private const val SCALE_GAP = 0.05f
        private const val TRANS_Y_GAP = 0.02f
    }
}
