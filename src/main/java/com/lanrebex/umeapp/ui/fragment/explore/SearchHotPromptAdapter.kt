/*
 * Displays hot-topic entries as rows that show each topicName, and hands that name to the
 * constructor callback when a row is tapped. setData replaces the whole list and redraws every
 * row.
 */
package com.lanrebex.umeapp.ui.fragment.explore

import app.rx.hooks.onClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.HotExploreListObject

class SearchHotPromptAdapter(callBack:(String)->Unit) : RecyclerView.Adapter<SearchHotPromptAdapter.ViewHolder>() {
val onItemClick = callBack
    private val dataList = arrayListOf<HotExploreListObject.DataBean>()
    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setData(list:ArrayList<HotExploreListObject.DataBean>){
        // Clearing first makes setData a replacement, not an append; the entries are copied, so
        // later changes to the caller's list show only after another setData.
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_hot_prompt, parent, false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: HotExploreListObject.DataBean) {
            itemView.findViewById<TextView>(R.id.content).text = data.topicName
            // The listener is set again on each bind, so a recycled row reports the topic it
            // currently shows.
            itemView.onClick {
                onItemClick.invoke(data.topicName)
            }
        }
    }
}
