package com.lanrebex.umeapp.ui.activity

import android.content.Context
import android.os.Bundle
import com.gyf.barlibrary.ImmersionBar
import app.rx.hooks.onClick
import app.support.IntentFactory
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.business.bean.EventLocationBean
import kotlinx.android.synthetic.main.activity_trend_choose_location.*
import org.greenrobot.eventbus.EventBus

class TrensChooseLocationActivity : BaseActivity() {
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(IntentFactory.createIntent(context, TrensChooseLocationActivity::class.java, *arrayOf()))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trend_choose_location)
        // ImmersionBar setup
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.0f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()
        setActivityTitleText(getString(R.string.trend_location_activity_title))
        // Tapping find always posts the same fixed location string, then closes this screen.
        find.onClick {
            EventBus.getDefault().post(EventLocationBean("北京"))
            finish()
        }
    }

    lateinit var immersionBar: ImmersionBar
    override fun onDestroy() {
        // Paired with ImmersionBar.with(this) in onCreate. It runs before super.onDestroy().
        immersionBar.destroy()
        super.onDestroy()
    }
}
