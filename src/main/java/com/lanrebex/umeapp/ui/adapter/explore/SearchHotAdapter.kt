/*
 * Shows a ranked list of hot search topics, numbering rows from one and styling the first three
 * apart from the rest. Tapping a row passes its topic name to the callback given at construction.
 * setItems replaces the whole list and redraws every row.
 */
package com.lanrebex.umeapp.ui.adapter.explore

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.rx.hooks.onClick
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.HotListObject
import kotlinx.android.synthetic.main.item_search_hot.view.*

class SearchHotAdapter(
    var callBack: ((name: String) -> Unit)
) :
    RecyclerView.Adapter<SearchHotAdapter.ViewHolder>() {

    // Owned by the adapter: setItems copies the given elements in, so later changes to the
    // caller's list are not shown.
    private val items = ArrayList<HotListObject.DataBean>()

    override fun getItemCount(): Int = items.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return inflateHolder(parent)
    }

    private fun inflateHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_hot, null, false)
        return ViewHolder(view)
    }

    fun setItems(list: ArrayList<HotListObject.DataBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int, item: HotListObject.DataBean) {

            // The rank is one-based, so position 0 displays "1".
            itemView.index.text = (position + 1).toString()

            // Positions 0 to 2 (ranks 1 to 3) get the highlighted background with white text, and
            // later positions get the plain style. Both branches set background and colour, so a
            // recycled row never keeps the previous row's style.
            if (position < 3) {
                itemView.index.setBackgroundResource(R.drawable.bg_search_hot_image_top)
                itemView.index.setTextColor(Color.parseColor("#ffffff"))
            } else {
                itemView.index.setBackgroundResource(R.drawable.bg_search_hot_image_low)
                itemView.index.setTextColor(Color.parseColor("#2C2C2C"))
            }
            itemView.tvTopic.text = item.topicName

            // Clicking an entry hands its topic name to the callback
            itemView.onClick {
                callBack(item.topicName)
            }
        }

    }


}
