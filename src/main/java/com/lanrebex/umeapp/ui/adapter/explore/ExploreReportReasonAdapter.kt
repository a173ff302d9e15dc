/*
 * Shows report reasons as a single-choice list. Tapping a row stores its position in
 * selectedPosition and redraws every row, so only that row shows the chosen icon. Callers read
 * selectedPosition to learn the picked reason.
 */
package com.lanrebex.umeapp.ui.adapter.explore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.rx.hooks.onClick
import com.lanrebex.umeapp.R
import kotlinx.android.synthetic.main.item_explore_report_reason.view.*

class ExploreReportReasonAdapter(private val datas: ArrayList<String>) : RecyclerView.Adapter<ExploreReportReasonAdapter.ViewHolder>() {

    //MARK: properties
    // -1 while no reason has been chosen
    var selectedPosition = -1

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_explore_report_reason, null, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, datas)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position:Int, datas: ArrayList<String>) {
            // The listener keeps the position from this bind. notifyDataSetChanged rebinds all
            // rows so the row chosen before switches back to the unchosen icon.
            itemView.onClick {
                selectedPosition = position
                notifyDataSetChanged()
            }


            // While selectedPosition is -1 it matches no position, so every row shows the unchosen
            // icon until the first tap.
            if (selectedPosition == position) {
                itemView.imageChoose.setBackgroundResource(R.mipmap.explore_report_reason_choose)
            } else {
                itemView.imageChoose.setBackgroundResource(R.mipmap.explore_report_reason_no_choose)
            }

            itemView.content.text = datas[position]
        }

    }
}
