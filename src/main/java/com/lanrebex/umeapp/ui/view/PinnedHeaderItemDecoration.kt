/*
 * Draws a copy of the current section header at the top of the list, over its rows, and tells a
 * PinnedHeaderRecyclerView where that drawn header ends. On each frame onDrawOver walks back from
 * the first visible row to the nearest header position. It then gets that header bound, measured
 * and laid out from headerView, and shifts it up if the next header row already overlaps it.
 * headerHolder and headerPosition cache one holder: it is created again only when the view type
 * changes and bound again only when the header position changes.
 */
package com.lanrebex.umeapp.ui.view

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws, over the top of a list whose adapter is a PinnedHeaderAdapter, the header of the section
 * the first visible row belongs to. The next header pushes it up as it reaches the top.
 */
class PinnedHeaderItemDecoration : RecyclerView.ItemDecoration() {

    private var headerHolder: RecyclerView.ViewHolder? = null
    /**
     * NO_POSITION makes the next headerView call bind a newly created holder.
     */
    private var headerPosition = RecyclerView.NO_POSITION

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        @Suppress("UNCHECKED_CAST")
        val adapter = parent.adapter as? PinnedHeaderAdapter<RecyclerView.ViewHolder> ?: return
        (parent as? PinnedHeaderRecyclerView)?.pinnedHeaderBottom = 0
        // pinnedHeaderBottom was set to 0 above, so every early return leaves the list with no
        // header area.
        val firstChild = parent.getChildAt(0) ?: return
        var position = parent.getChildAdapterPosition(firstChild)
        // If the first visible row is at position 7 and headers are at 0 and 5, the loop stops at
        // 5. With no header at or above that row it ends at -1.
        while (position >= 0 && !adapter.isPinnedHeader(position)) {
            position--
        }
        if (position < 0) {
            return
        }
        val header = headerView(parent, adapter, position)
        var offset = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val childPosition = parent.getChildAdapterPosition(child)
            if (childPosition > position && adapter.isPinnedHeader(childPosition)) {
                // Only the first later header is checked. If the header is 40 px high and the next
                // header's top is at 25, offset is -15: the header is drawn 15 px higher and its
                // bottom is reported at 25.
                if (child.top in 0 until header.height) {
                    offset = child.top - header.height
                }
                break
            }
        }
        c.save()
        // The header is laid out at x = 0 with the padded width, so it is moved right by the left
        // padding.
        c.translate(parent.paddingLeft.toFloat(), offset.toFloat())
        header.draw(c)
        c.restore()
        (parent as? PinnedHeaderRecyclerView)?.pinnedHeaderBottom = header.height + offset
    }

    private fun headerView(
        parent: RecyclerView,
        adapter: PinnedHeaderAdapter<RecyclerView.ViewHolder>,
        position: Int
    ): View {
        val viewType = adapter.getItemViewType(position)
        var holder = headerHolder
        if (holder == null || holder.itemViewType != viewType) {
            holder = adapter.createViewHolder(parent, viewType)
            headerHolder = holder
            headerPosition = RecyclerView.NO_POSITION
        }
        if (headerPosition != position) {
            adapter.bindViewHolder(holder, position)
            headerPosition = position
        }
        val view = holder.itemView
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        // Only a fixed positive height is forced. MATCH_PARENT and WRAP_CONTENT are negative, so
        // the header is then measured unbounded at its own height.
        val height = view.layoutParams?.height ?: 0
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            if (height > 0) View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // The header view is never added to the list, so it is measured and laid out here by hand
        // before it is drawn.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return view
    }
}
