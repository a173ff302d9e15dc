/*
 * Shows a dialog-style screen made transparent and full screen, with a single vertical list. The
 * list is backed by a TrendLocationListAdapter built with no arguments, and this screen passes it
 * no items.
 */
package com.lanrebex.umeapp.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseDialogActivity
import com.lanrebex.umeapp.ui.adapter.TrendLocationListAdapter
import kotlinx.android.synthetic.main.activity_dialog_location_list.*

class DialogLocationListActivity : BaseDialogActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dialog_location_list)
        setStatusBarTransparentAndFullScreen(this)
        recycle.layoutManager = LinearLayoutManager(this)
        val adapter = TrendLocationListAdapter()
        recycle.adapter = adapter
    }
}
