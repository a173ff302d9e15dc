package com.lanrebex.umeapp.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that calls its [OnLoadMoreListener] once when the user scrolls down to its last
 * item, and again only after the caller has said that the load is complete.
 */
class LoadMoreRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    fun interface OnLoadMoreListener {
        fun onLoadMore()
    }

    private var onLoadMoreListener: OnLoadMoreListener? = null
    private var loading = false
    private var noMore = false

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        onLoadMoreListener = listener
    }

    fun loadComplete() {
        loading = false
        noMore = false
    }

    fun finishLoadMore() = loadComplete()

    fun loadMoreComplete() = loadComplete()

    /** There is nothing more to load: the listener is not called again until the next [loadComplete]. */
    fun loadMoreNoMore() {
        loading = false
        noMore = true
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        if (dy > 0) loadMore()
    }

    /** Calls the listener when the last item is laid out, unless a load is running or nothing more is left. */
    fun loadMore() {
        val listener = onLoadMoreListener ?: return
        if (loading || noMore) return
        val count = adapter?.itemCount ?: return
        val last = getChildAt(childCount - 1) ?: return
        if (count > 0 && getChildAdapterPosition(last) >= count - 1) {
            loading = true
            listener.onLoadMore()
        }
    }
}
