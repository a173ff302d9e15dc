/*
 * Collects a phone number and a dialling code, then passes both to VerificationCodeActivity. On
 * creation it finds the device locale's country in a resource array of abbreviations and takes the
 * area code at the same index as the default. A CountryBean event from the country picker can
 * later replace both the label and countryCode. A text watcher marks the continue button selected
 * once seven or more characters are typed, and the click handler also rejects an empty number or
 * an empty code.
 */
package com.lanrebex.umeapp.ui.activity.register

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.flurry.android.FlurryAgent
import app.rx.hooks.onClick
import app.rx.hooks.showToastCenter
import app.support.IntentFactory
import com.blankj.utilcode.util.LogUtils
import com.gyf.barlibrary.ImmersionBar
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.business.bean.CountryBean
import com.lanrebex.umeapp.business.bean.EventLogin
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class PhoneLoginActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(
                IntentFactory.createIntent(
                    context, PhoneLoginActivity::class.java
                )
            )
        }
    }

    lateinit var mImmersionBar: ImmersionBar
    /**
     * Region from the device locale, for example DE; it is also the label prefix when the code is
     * not +1.
     */
    var currentCountry = ""
    /**
     * Holds the leading plus; empty means no code was derived, which blocks continuing until a
     * country is chosen.
     */
    var countryCode = "+1"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_login)
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.apply {
            statusBarDarkFont(true, 0.0f)
            fitsSystemWindows(true)
            statusBarColor(R.color.white)
            init()
        }

        // Registering here is what lets the two @Subscribe handlers below receive events;
        // onDestroy undoes it.
        EventBus.getDefault().register(this)
        val locale = Locale.getDefault()
        currentCountry = locale.country

        val abArray = resources.getStringArray(R.array.abbreviation)
        val areaCodeArray = resources.getStringArray(R.array.area_code)

        // Look up the dialling code at the same index as the device's country abbreviation
        var countryIndex = 0
        // If no abbreviation matches, countryIndex stays 0 and the first area code is used.
        if (!TextUtils.isEmpty(currentCountry)) {
            for ((i, ab) in abArray.withIndex()) {
                if (ab == currentCountry) {
                    countryIndex = i
                    break
                }
            }
            // Only the entry at countryIndex is used, and if areaCodeArray is shorter than that,
            // countryCode keeps its +1 default. For example, an abbreviation matched at index 5
            // with area code 44 gives +44.
            for ((index, s) in areaCodeArray.withIndex()) {
                if (index == countryIndex) {
                    countryCode = "+$s"
                    break
                }
            }
        } else {
            countryCode = ""
        }
        // Any country whose code resolves to +1 is labelled US. Otherwise the abbreviation and
        // code are joined without a space, for example DE+49, and an empty country gives an empty
        // label.
        findViewById<TextView>(R.id.chooseCountry).text =
            if ("+1" == countryCode) "US $countryCode" else "$currentCountry$countryCode"

        findViewById<TextView>(R.id.phone_login_tv_continue).onClick {
            // isSelected is set only by the text watcher below, so a tap with fewer than seven
            // characters does nothing and shows no message.
            if (!findViewById<TextView>(R.id.phone_login_tv_continue).isSelected) {
                return@onClick
            }

            val phone = findViewById<EditText>(R.id.phoneEdit).text.toString()
            if (phone.isEmpty()) {
                showToastCenter(App.appContext().getString(R.string.please_enter_your_mobile_phone_number))
                return@onClick
            }
            if (countryCode.isEmpty()) {
                showToastCenter(App.appContext().getString(R.string.please_select_an_area_code))
                return@onClick
            }

            FlurryAgent.logEvent("Input_Phone_Number")
            VerificationCodeActivity.start(this, phone, countryCode)

        }

        // The chosen country comes back through the CountryBean event handler, not as an activity
        // result.
        findViewById<TextView>(R.id.chooseCountry).onClick {
            ChooseCountryActivity.start(this)
        }
        findViewById<EditText>(R.id.phoneEdit).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int, count: Int
                ) {
                    val phone = s.toString()
                    val continueV = findViewById<TextView>(R.id.phone_login_tv_continue)
                    if (phone.isEmpty()) {
                        continueV.isSelected = false
                    } else {
                        // Seven characters is the minimum: 555123 leaves the button unselected,
                        // and 5551234 selects it.
                        continueV.isSelected = phone.length >= 7
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        mImmersionBar.destroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(countryBean: CountryBean) {
        // This label uses two spaces, unlike the one built in onCreate. A plus is put before tvNum
        // both here and in countryCode.
        findViewById<TextView>(R.id.chooseCountry).text =
            "${countryBean.abbreviation}  +${countryBean.tvNum}"
        countryCode = "+${countryBean.tvNum}"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventLogin: EventLogin) {
        LogUtils.d("--------EventLoginOut----")
        // Closes this screen when an EventLogin is posted on the bus.
        finish()
    }
}
