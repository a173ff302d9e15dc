package app.core.base.ui.adapter.address

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.GoogleAddressBean

/**
 * The rows of the map screen's address list: each shows a place's name and address. The caller
 * changes [items] and then calls notifyDataSetChanged.
 */
class GoogleAddressAdapter(private val context: Context) : BaseAdapter() {

    var items = ArrayList<GoogleAddressBean>()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): GoogleAddressBean = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_location_choose, parent, false)
        view.findViewById<TextView>(R.id.tvName).text = items[position].name
        view.findViewById<TextView>(R.id.tvAddress).text = items[position].address
        return view
    }
}
