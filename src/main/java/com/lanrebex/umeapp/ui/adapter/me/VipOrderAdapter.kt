package com.lanrebex.umeapp.ui.adapter.me

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import a.d.b.a.a_2
import a.i.a.c_2
import com.lanrebex.umeapp.R

/**
 * The three lists are read by the same position, so arrayHint and arrayPath must each hold at
 * least as many entries as arrayTitle.
 */
class VipOrderAdapter(
        val arrayTitle: ArrayList<String>,
        val arrayHint: ArrayList<String>,
        val arrayPath: ArrayList<Int>
) :
      RecyclerView.Adapter<VipOrderAdapter.ViewHolder>() {
            override fun getItemCount(): Int {
                // The row count follows arrayTitle alone, so a shorter hint or path list throws
                // IndexOutOfBoundsException on bind.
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
                     /**
                      * Views are looked up again on every bind, because the holder keeps no
                      * references to them.
                      */
                     fun bind(position: Int) {
                         val title = itemView.findViewById<TextView>(R.id.title)
                         title.text = arrayTitle[position]
                         val hint = itemView.findViewById<TextView>(R.id.tvHint)
                         hint.text = arrayHint[position]
                     a_2.a(c_2.a(itemView).a(arrayPath[position]))
                             .a(itemView.findViewById<ImageView>(R.id.headImage))
                 }
            }

            @SuppressLint("CheckResult")
            fun inflateViewHolder(parent: ViewGroup): ViewHolder {
                val viewHolder = ViewHolder(
                    a_2.a(parent, "parent", R.layout.item_vip_order, null, false)
                )

                return viewHolder
            }

}
