/*
 * Shows a fixed set of location result rows that carry no data of their own. getItemCount always
 * reports six, and bind only attaches a click on locationNext that starts
 * TrensChooseLocationActivity from the row's context.
 */
package com.lanrebex.umeapp.ui.adapter.me

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.rx.hooks.onClick
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.ui.activity.TrensChooseLocationActivity
import kotlinx.android.synthetic.main.item_location_search_result.view.*

class LocationResultAdapter : RecyclerView.Adapter<LocationResultAdapter.ViewHolder>() {

    private fun inflateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_location_search_result, null, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return inflateViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return 6
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * No item or position reaches bind, so all six rows look and act alike.
         */
        fun bind() = with(itemView) {
            locationNext.onClick{
                TrensChooseLocationActivity.start(this.context)
            }

        }
    }
}
