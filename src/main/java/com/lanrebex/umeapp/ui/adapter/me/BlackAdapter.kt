/*
 * Shows a scrollable list of blacklisted members, each row with a nickname and an avatar. The
 * owner passes pages of ListBean to updateItems, which replaces or appends to items and then
 * refreshes the whole list. RecyclerView reads getItemCount, and onBindViewHolder hands the item
 * at each position to ViewHolder.bind.
 */
package com.lanrebex.umeapp.ui.adapter.me

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.BlackListObject
import kotlinx.android.synthetic.main.item_black.view.*

class BlackAdapter : RecyclerView.Adapter<BlackAdapter.ViewHolder>() {
    // Backing list read by getItemCount and onBindViewHolder. Change it through updateItems so the
    // view is told to redraw.
    var items = ArrayList<BlackListObject.DataBean.PageInfoBean.ListBean>()

    @SuppressLint("InflateParams")
    private fun inflateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_black, null, false)
        val holder = ViewHolder(view)
        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = inflateViewHolder(parent)
        return holder
    }

    // With clear true the list is replaced, so 20 old rows and 10 new ones leave 10. With false
    // the new rows are appended, giving 30.
    fun updateItems(list: ArrayList<BlackListObject.DataBean.PageInfoBean.ListBean>, clear: Boolean) {
        if(clear) {
            this.items.clear()
        }
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = items[position]

        holder.bind(data)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: BlackListObject.DataBean.PageInfoBean.ListBean) = with(itemView) {
            name.text = bean.nickname

            // A photo that is missing or fails to load falls back to the default head image.
            Glide.with(itemView).load(bean.photo)
                .placeholder(R.mipmap.head_df).error(R.mipmap.head_df)
                .into(headImage)
        }
    }
}
