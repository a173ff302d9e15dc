package com.lanrebex.umeapp.ui.widget.card

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.support.CardSwipeCallback

/**
 * Lets the top card of a [CardLayoutManager] stack be swiped left or right. A card swiped away is
 * taken out of [dataList]; [listener] hears the swipe while it goes on and once it is done.
 */
class CardItemTouchHelperCallback<T>(
    private val adapter: RecyclerView.Adapter<*>,
    private val dataList: MutableList<T>
) : ItemTouchHelper.Callback() {

    var listener: CardSwipeCallback<T>? = null

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Only the card on top (the first item) can be swiped.
        val swipeFlags = if (viewHolder.adapterPosition == 0) ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else 0
        return makeMovementFlags(0, swipeFlags)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun isLongPressDragEnabled(): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        if (position < 0 || position >= dataList.size) return
        val item = dataList.removeAt(position)
        adapter.notifyDataSetChanged()
        listener?.onSwiped(viewHolder, item, if (direction == ItemTouchHelper.START) ItemTouchHelper.LEFT else if (direction == ItemTouchHelper.END) ItemTouchHelper.RIGHT else direction)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) return
        // ratio 0 at rest, 1 once the card has moved past the swipe threshold.
        val threshold = recyclerView.width * getSwipeThreshold(viewHolder)
        val ratio = if (threshold > 0) Math.min(1f, Math.abs(dX) / threshold) else 0f
        viewHolder.itemView.rotation = Math.signum(dX) * ratio * 15f
        val direction = when {
            dX < 0 -> ItemTouchHelper.LEFT
            dX > 0 -> ItemTouchHelper.RIGHT
            else -> 0
        }
        listener?.onSwiping(viewHolder, ratio, direction)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.rotation = 0f
        listener?.onClear()
    }
}
