/*
 * Shows an "about" screen with the app's version name under a white status bar with dark icons.
 * The status-bar helper is set up in onCreate and released in onDestroy, and the static start
 * method opens the screen from any Context.
 */
package com.lanrebex.umeapp.ui.activity.me

import com.blankj.utilcode.util.AppUtils
import com.gyf.barlibrary.ImmersionBar

import android.content.Context
import android.os.Bundle

import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseActivity
import app.support.IntentFactory
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {
    private lateinit var mImmersionBar: ImmersionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_about_us)
        // Each setting only takes effect once init() runs, so init() must stay after the
        // configuration calls.
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true, 0f)
        mImmersionBar.fitsSystemWindows(true)
        mImmersionBar.statusBarColor(R.color.white)
        mImmersionBar.init()


        val title = getString(R.string.me_setting_about_activity_title)
        setActivityTitleText(title)

        val versionName = AppUtils.getAppVersionName()

        // Prefixes a lowercase v, so a version name of 1.2.0 shows as v1.2.0.
        about_tv_version_name.text = "v$versionName"
    }

    override fun onDestroy() {
        // The helper is released before the base class finishes tearing the activity down.
        mImmersionBar.destroy()
        super.onDestroy()
    }

    companion object {
        fun start(context: Context) {
            // The spread of an empty array passes no extra arguments to createIntent.
            val intent = IntentFactory.createIntent(context, AboutUsActivity::class.java, *emptyArray())
            context.startActivity(intent)
        }
    }
}
