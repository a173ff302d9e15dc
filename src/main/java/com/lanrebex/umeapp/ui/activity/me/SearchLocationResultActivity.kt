/*
 * Shows location search results in a vertical list backed by LocationResultAdapter, under a white
 * status bar with dark icons. The adapter is created empty, and start passes no query, so the
 * screen receives no search input through its intent.
 */
package com.lanrebex.umeapp.ui.activity.me

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.support.createIntent
import com.gyf.barlibrary.ImmersionBar
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseNoTitleActivity
import com.lanrebex.umeapp.ui.adapter.me.LocationResultAdapter
import kotlinx.android.synthetic.main.activity_search_location_result.*

class SearchLocationResultActivity :BaseNoTitleActivity(){
    private lateinit var immersionBar: ImmersionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_location_result)
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.0f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()
        val adapter=LocationResultAdapter()
        searchResultList.layoutManager=LinearLayoutManager(this)
        searchResultList.adapter=adapter

    }

    // Releases the status-bar helper set up in onCreate before the activity is torn down.
    override fun onDestroy() {
        immersionBar.destroy()
        super.onDestroy()
    }
    companion object{
        /**
         * Builds a plain intent for this screen from any Context, with no extras.
         */
        fun start(context: Context){
            context.startActivity(context.createIntent<SearchLocationResultActivity>())
        }
    }
}
