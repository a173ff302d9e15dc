/*
 * Fills a search history list with ten rows whose text comes only from their position.
 * onBindViewHolder forwards the position to bind, and no data source is read.
 */
package com.lanrebex.umeapp.ui.adapter.me

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanrebex.umeapp.R
import kotlinx.android.synthetic.main.item_search_history.view.*

class LocationSearchHistoryAdapter : RecyclerView.Adapter<LocationSearchHistoryAdapter.ViewHolder>() {

    private fun inflateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_history, null, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return inflateViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return 10
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) = with(itemView) {

            // Even positions show NewYork and odd ones Paris, so positions 0 to 9 alternate, from
            // NewYork at 0 to Paris at 9.
            if (position % 2 == 0) {
                history.setText("NewYork")
            } else {
                history.setText("Paris")
            }

        }
    }
}
