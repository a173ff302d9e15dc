/*
 * Shows VIP order rows built from three parallel lists: the row count comes from arrayTitle, and
 * each row reads its title, hint and image at the same index. onCreateViewHolder inflates
 * item_vip_order through inflateViewHolder. onBindViewHolder then passes the position to
 * ViewHolder.bind, which looks up the row's views again on every bind.
 */
package com.lanrebex.umeapp.ui.adapter.me

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.lanrebex.umeapp.R

/**
 * arrayHint and arrayPath must each hold at least as many entries as arrayTitle, since bind
 * indexes them by the same position; arrayPath holds Int values handed straight to Glide's load.
 */
class VipOrderAdapter(
        val arrayTitle: ArrayList<String>,
        val arrayHint: ArrayList<String>,
        val arrayPath: ArrayList<Int>
) :
      RecyclerView.Adapter<VipOrderAdapter.ViewHolder>() {
            override fun getItemCount(): Int {
                return arrayTitle.size
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                return holder.bind(position)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                return inflateViewHolder(parent)
            }

            @SuppressLint("CheckResult")
            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                     fun bind(position: Int) {
                         val title = itemView.findViewById<TextView>(R.id.title)
                         title.text = arrayTitle[position]
                         val hint = itemView.findViewById<TextView>(R.id.tvHint)
                         hint.text = arrayHint[position]
                     // Glide loads the Int at this position and draws it circle-cropped into
                     // headImage.
                     Glide.with(itemView).load(arrayPath[position]).apply(RequestOptions.bitmapTransform(CircleCrop()))
                             .into(itemView.findViewById<ImageView>(R.id.headImage))
                 }
            }

            @SuppressLint("CheckResult")
            fun inflateViewHolder(parent: ViewGroup): ViewHolder {
                val viewHolder = ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_vip_order, null, false)
                )

                return viewHolder
            }

}
