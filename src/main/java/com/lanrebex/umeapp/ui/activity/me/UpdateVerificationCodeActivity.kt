/*
 * On entry, the number and region from start() are shown and a code is requested for them. The
 * "time" view serves as both the countdown display and the resend button. A countdown service
 * reports remaining milliseconds by local broadcast on an action unique to this class. The
 * receiver turns each report into the button's text and enabled state, and getCountdownAction lets
 * other code address that same action. The continue button sends the number, region and typed code
 * to updatePhoneNo.
 */
package com.lanrebex.umeapp.ui.activity.me

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.observers.profile.CodeSentObserver
import app.observers.profile.LoginObserver
import app.rx.hooks.onClick
import app.support.IntentFactory
import com.gyf.barlibrary.ImmersionBar
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.service.CountDownIntentService
import com.lanrebex.umeapp.viewmodel.RegisterViewModel
import java.util.concurrent.Executors

/**
 * Moves the account to a new phone number: a code is sent to the new number on entry (and again
 * through the resend text once its 59 s countdown ends); submitting the code changes the number,
 * and LoginObserver keeps the new session the server answers with.
 */
class UpdateVerificationCodeActivity : BaseActivity() {

    companion object {
        fun start(context: Context, phoneNum: String, region: String) {
            context.startActivity(IntentFactory.createIntent(context, UpdateVerificationCodeActivity::class.java,
                "phoneNum" to phoneNum, "region" to region))
        }

        fun getCountdownAction(activity: UpdateVerificationCodeActivity) = activity.countdownAction
    }

    /**
     * The action is built from the class name plus ".COUNTDOWN", so the filter matches only
     * broadcasts sent with this exact action.
     */
    private val countdownAction = UpdateVerificationCodeActivity::class.java.name + ".COUNTDOWN"
    val executor = Executors.newSingleThreadExecutor()
    private lateinit var viewModel: RegisterViewModel
    private lateinit var immersionBar: ImmersionBar

    private val countdownReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // A missing extra counts as 0, which means finished. With 42 500 ms left, the view
            // shows "42s" (integer division) and is disabled. At 0 or below, the resend text
            // returns and the view is enabled again.
            val left = intent.getLongExtra(CountDownIntentService.EXTRA_MILLISUNTILFINISHED, 0)
            val time = findViewById<TextView>(R.id.time)
            time.isEnabled = left <= 0
            time.text = if (left <= 0) getString(R.string.update_code_resend) else "${left / 1000}s"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()
        setContentView(R.layout.activity_update_verification_code)
        setActivityTitleText(getString(R.string.update_code_activity_title))
        // The receiver is registered here and unregistered in onDestroy; both calls use the same
        // receiver instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(countdownReceiver, IntentFilter(countdownAction))

        val phoneNum = intent.getStringExtra("phoneNum")
        // A missing region becomes "", leaving the label as a space followed by the number.
        val region = intent.getStringExtra("region").orEmpty()
        findViewById<TextView>(R.id.phoneNumTv).text = "$region $phoneNum"
        viewModel = ViewModelProviders.of(this).get(RegisterViewModel::class.java)
        viewModel.sendCodeByUpdatePhoneNo(phoneNum, region)
        // This is the same view the receiver disables while time is left.
        findViewById<TextView>(R.id.time).onClick {
            viewModel.sendCodeByUpdatePhoneNo(phoneNum, region)
        }
        findViewById<TextView>(R.id.phone_login_tv_continue).onClick {
            viewModel.updatePhoneNo(phoneNum, region, findViewById<EditText>(R.id.editCode).text.toString())
        }
        viewModel.sendCodeBean.observe(this, CodeSentObserver(this))
        viewModel.loginBean.observe(this, LoginObserver(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        immersionBar.destroy()
        // Asks the countdown service to stop for this screen's action, then drops the receiver.
        CountDownIntentService.sendStop(this, countdownAction)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(countdownReceiver)
    }
}
