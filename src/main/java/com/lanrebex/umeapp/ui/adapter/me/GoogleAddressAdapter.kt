/*
 * Renders a list of GoogleAddressBean entries, each row showing the address and its name. Callers
 * fill items directly, and the adapter triggers no refresh itself, so whoever changes items must
 * notify it for the rows to update.
 */
package com.lanrebex.umeapp.ui.adapter.me

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.GoogleAddressBean
import kotlinx.android.synthetic.main.item_location_choose.view.*

class GoogleAddressAdapter : RecyclerView.Adapter<GoogleAddressAdapter.ViewHolder>() {
    // Public and mutable. getItemCount reads its size each time, so an empty list shows no rows.
    var items = ArrayList<GoogleAddressBean>()

    private fun inflateViewHolder(parent: ViewGroup): ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_location_choose, null, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return inflateViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = items[position]
        holder.bind(data)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: GoogleAddressBean) = with(itemView) {
            tvAddress.text = data.address
            tvName.text = data.name
        }
    }
}
