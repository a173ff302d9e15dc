/*
 * Lists search-history keywords in a RecyclerView and reports the tapped keyword back through the
 * constructor callback. The owner supplies the full list through addItems, which replaces whatever
 * was shown before.
 */
package com.lanrebex.umeapp.ui.adapter.explore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.rx.hooks.onClick
import com.lanrebex.umeapp.R
import kotlinx.android.synthetic.main.item_search_history.view.*

class ExploreHistoryAdapter(val itemClickCallback: (historyKeyword:String) -> Unit)
    : RecyclerView.Adapter<ExploreHistoryAdapter.ViewHolder>() {

    private val items = arrayListOf<String> ()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindKeyword(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return parent.createViewHolder()
    }

    private fun ViewGroup.createViewHolder(): ViewHolder {
        val v = LayoutInflater.from(this.context).inflate(R.layout.item_search_history, null, false)
        return ViewHolder(v)
    }

    // Replaces rather than appends, so passing the same list again gives no duplicate rows, and an
    // empty list clears the view.
    fun addItems(list: ArrayList<String>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@ExploreHistoryAdapter

        fun bindKeyword(keyword: String) {
            itemView.history.text = keyword
            // The listener is set again on every bind, so a recycled row reports the keyword it
            // now shows.
            itemView.history.onClick {
                itemClickCallback.invoke(keyword)
            }
        }
    }
}
