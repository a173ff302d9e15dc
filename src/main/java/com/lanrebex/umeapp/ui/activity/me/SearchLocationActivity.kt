/*
 * Sets up the location search screen with a white status bar and dark icons. It shows a history
 * list in a flow layout with 8 dp spacing between items. The search icon opens
 * SearchLocationResultActivity and passes nothing to it. The history adapter is created here
 * without any data.
 */
package com.lanrebex.umeapp.ui.activity.me

import android.os.Bundle
import app.rx.hooks.onClick
import net.lucode.hackware.magicindicator.buildins.UIUtil
import com.gyf.barlibrary.ImmersionBar
import com.library.flowlayout.FlowLayoutManager
import com.library.flowlayout.SpaceItemDecoration
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseNoTitleActivity
import com.lanrebex.umeapp.ui.adapter.me.LocationSearchHistoryAdapter
import kotlinx.android.synthetic.main.activity_search_location.*

class SearchLocationActivity : BaseNoTitleActivity() {
    private lateinit var immersionBar: ImmersionBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_location)
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.0f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()
        hitstoryRecycle.layoutManager = FlowLayoutManager()
        // dip2px turns the 8 dp gap into pixels for the current screen density.
        hitstoryRecycle.addItemDecoration(SpaceItemDecoration(UIUtil.dip2px(this,8.0)))
        val adapter=LocationSearchHistoryAdapter()
        hitstoryRecycle.adapter =adapter

        imageFind.onClick {
            SearchLocationResultActivity.start(this)
        }

    }

    // The status-bar helper is released before the activity finishes tearing down.
    override fun onDestroy() {
        immersionBar.destroy()
        super.onDestroy()
    }



}
