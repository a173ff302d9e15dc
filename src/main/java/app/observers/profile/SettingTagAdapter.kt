/*
 * Adapts a list of tag strings for a flow layout of selectable tags. Each tag is a TextView
 * inflated from the tag item layout, and its text colour switches between two values as the flow
 * layout reports it selected or unselected.
 */
package app.observers.profile

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.ui.activity.me.SettingTagActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class SettingTagAdapter(private val activity: SettingTagActivity, list: List<String>?) :
        TagAdapter<String>(list) {
    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
        // The view is inflated without a parent, so the flow layout adds it and sets its layout
        // parameters.
        val tv = LayoutInflater.from(activity).inflate(R.layout.item_settingg_tag, null, false) as TextView
        tv.text = t
        return tv
    }

    override fun unSelected(position: Int, view: View?) {
        val tv = view as TextView
        // Both callbacks cast the view to TextView, which holds because getView only creates
        // TextViews.
        tv.setTextColor(Color.parseColor("#2C2C2C"))
    }

    override fun onSelected(position: Int, view: View?) {
        val tv = view as TextView
        tv.setTextColor(Color.parseColor("#ffffff"))
    }
}
