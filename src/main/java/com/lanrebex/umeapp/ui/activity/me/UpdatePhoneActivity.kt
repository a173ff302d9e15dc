/*
 * Collects a new phone number and a country region, then opens UpdateVerificationCodeActivity with
 * both. The region starts as "US +1" and changes only when onEvent receives a CountryBean from
 * EventBus. ChooseCountryActivity, opened from the country label, is where the user picks one.
 * Registration in onCreate and unregistration in onDestroy limit events to this activity's
 * lifetime.
 */
package com.lanrebex.umeapp.ui.activity.me

import com.gyf.barlibrary.ImmersionBar
import android.content.Context
import android.os.Bundle
import app.rx.hooks.onClick
import app.rx.hooks.showToastCenter
import app.support.IntentFactory
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.business.bean.CountryBean
import com.lanrebex.umeapp.ui.activity.register.ChooseCountryActivity
import kotlinx.android.synthetic.main.activity_phone_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpdatePhoneActivity : BaseActivity() {

    private lateinit var immersionBar: ImmersionBar
    private var region = "US +1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()
        setContentView(R.layout.activity_phone_login)
        // Registered before any country can be picked, so a CountryBean posted while this activity
        // lives reaches onEvent.
        EventBus.getDefault().register(this)
        phone_login_tv_continue.onClick {
            val text = phoneEdit.text.toString()
            // Only an empty field is refused; the number is passed on as typed.
            if (!text.isNullOrEmpty()) {
                // The country is "US +1" until one is picked from the country list.
                UpdateVerificationCodeActivity.start(this, text, region)
            } else {
                showToastCenter(this, App.appContext().getString(R.string.please_enter_your_mobile_phone_number))
            }
        }
        chooseCountry.onClick {
            ChooseCountryActivity.start(this)
        }
    }


    companion object {
        fun start(context: Context) {
            context.startActivity(IntentFactory.createIntent(context, UpdatePhoneActivity::class.java))
        }
    }

    /**
     * Runs on the main thread, so the label can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(countryBean: CountryBean) {
        // For abbreviation "GB" and tvNum 44 this gives "GB +44", which is shown and later sent
        // on.
        region = "${countryBean.abbreviation} +${countryBean.tvNum}"
        chooseCountry.text = region
    }

    override fun onDestroy() {
        // Unregistered first so no event updates a destroyed view.
        EventBus.getDefault().unregister(this)
        immersionBar.destroy()
        super.onDestroy()
    }
}
