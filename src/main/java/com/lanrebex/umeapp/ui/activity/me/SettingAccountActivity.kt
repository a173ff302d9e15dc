/*
 * Shows the account settings screen, with the stored region and account number and a phone icon
 * that opens UpdatePhoneActivity. The status bar is configured before the layout is set. The phone
 * line is filled in onResume rather than onCreate.
 */
package com.lanrebex.umeapp.ui.activity.me

import android.os.Bundle
import app.rx.hooks.onClick
import com.gyf.barlibrary.ImmersionBar
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.BaseActivity
import kotlinx.android.synthetic.main.activity_setting_account.*

class SettingAccountActivity : BaseActivity() {
    private lateinit var immersionBar: ImmersionBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()
        setContentView(R.layout.activity_setting_account)
        setActivityTitleText(getString(R.string.me_setting_account_activity_title))
        imagePhone.onClick {
            UpdatePhoneActivity.start(this)
        }
    }

    // Read on every return, so a number changed on the screens above shows here.
    override fun onResume() {
        super.onResume()
        // Missing keys fall back to empty strings; region 86 and account 123 display as "86 123",
        // and with neither stored only a single space shows.
        val region = MMKVHelper.get("region", "")
        val account = MMKVHelper.get("account", "")
        tvPhone.text = "$region $account"
    }

    // Releases the status-bar helper before the activity is torn down.
    override fun onDestroy() {
        immersionBar.destroy()
        super.onDestroy()
    }
}
