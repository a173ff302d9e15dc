package com.lanrebex.umeapp.ui.activity

import android.content.Context
import android.os.Bundle
import app.rx.hooks.f_2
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
            context.startActivity(IntentFactory.createIntent(context, TrensChooseLocationActivity::class.java, arrayOf()))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trend_choose_location)
        // ImmersionBar setup
        immersionBar = f_2.a(this)
        immersionBar.a(true, 0.0f)
        immersionBar.f.n = true
        immersionBar.a(R.color.white)
        immersionBar.b()
        setActivityTitleText(getString(R.string.trend_location_activity_title))
        // Tapping find always posts the same fixed location string, then closes this screen.
        find.onClick {
            EventBus.getDefault().post(EventLocationBean("北京"))
            finish()
        }
    }

    lateinit var immersionBar: f_2
    override fun onDestroy() {
        // Paired with f_2.a(this) in onCreate. It runs before super.onDestroy().
        immersionBar.a()
        super.onDestroy()
    }
}
