/*
 * Builds the label chips for MeFragment's flow layout from a list of strings. Each chip is a
 * TextView inflated from me_lab_layout and showing its string. Selecting or unselecting a chip
 * sets the same text colour.
 */
package app.me.observers

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.ui.fragment.me.MeFragment
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class MeLabTagAdapter(val fragment: MeFragment, listLabs: List<*>, data: List<String>) :
    TagAdapter<String>(data) {
    /**
     * The cast throws if the layout's root view is not a TextView.
     */
    override fun getView(parent: FlowLayout, position: Int, s: String): View? {
        val tv = LayoutInflater.from(fragment.activity)
            .inflate(R.layout.me_lab_layout, null, false) as TextView
        tv.text = s
        return tv
    }

    /**
     * The view is cast to TextView without a null check, and its text is set to #2C2C2C.
     */
    override fun onSelected(
        position: Int,
        view: View?,
    ) {
        ((view) as TextView).setTextColor(Color.parseColor("#2C2C2C"))

    }

    /**
     * This sets the same #2C2C2C as onSelected, so deselecting does not change the colour.
     */
    override fun unSelected(
        position: Int,
        view: View?,
    ) {
        ((view) as TextView).setTextColor(Color.parseColor("#2C2C2C"))
    }

}
