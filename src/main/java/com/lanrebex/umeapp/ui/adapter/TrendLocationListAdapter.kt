/*
 * Always reports six rows, each inflated from item_location_choose, and binds no data into them
 * because bind is empty.
 */
package com.lanrebex.umeapp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanrebex.umeapp.R

class TrendLocationListAdapter : RecyclerView.Adapter<TrendLocationListAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {

        }
    }

    override fun getItemCount(): Int {
        return 6
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated without a parent, so the item root's layout attributes are not applied.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_location_choose, null, false)
        return ViewHolder(view)
    }
}
