/*
 * Shows the screen where a user enters the SMS code sent to the phone number and region passed in
 * the launching intent. In onCreate it registers a local broadcast receiver for its own countdown
 * action, requests a code through RegisterViewModel, and attaches observers for the code-sent,
 * login and user-sign results. Countdown broadcasts drive the resend label, and a tap on the code
 * row submits the typed code once the input view reports completion. onDestroy stops the countdown
 * with the same action string and then unregisters the receiver.
 */
package com.lanrebex.umeapp.ui.activity.register

import com.gyf.barlibrary.ImmersionBar
import app.rx.hooks.onClick
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.KeyboardUtils
import app.login.register.LoginObserver
import app.login.register.RegisterCodeSentObserver
import app.login.register.VerificationUserSignObserver
import app.support.IntentFactory
import com.al.open.OnInputListener
import com.al.open.SplitEditTextView
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.service.CountDownIntentService
import com.lanrebex.umeapp.viewmodel.RegisterViewModel
import java.util.concurrent.Executors

class VerificationCodeActivity : BaseActivity() {
    companion object Launcher {
        /**
         * The extra keys "phoneNum" and "region" must match the getStringExtra calls in onCreate,
         * so renaming one means renaming the other.
         */
        fun start(context: Context, phoneNum: String, region: String) {
            val intent = IntentFactory.createIntent(context, VerificationCodeActivity::class.java,
                    "phoneNum" to phoneNum, "region" to region)
            context.startActivity(intent)
        }

        /**
         * Exposes the private view model to code that holds the activity; viewModel is lateinit,
         * so calling this before onCreate assigns it throws UninitializedPropertyAccessException.
         */
        fun getViewModel(activity: VerificationCodeActivity) = activity.viewModel

        fun getCountdownAction(activity: VerificationCodeActivity) = activity.countdownAction
    }

    /**
     * Scoped by the class name so only this screen's receiver matches; the same string is passed
     * to sendStop in onDestroy.
     */
    private val countdownAction = VerificationCodeActivity::class.java.name + ".COUNTDOWN"

    var hasUserInfo = false
    val executor = Executors.newSingleThreadExecutor()
    private lateinit var viewModel: RegisterViewModel
    private lateinit var immersionBar: ImmersionBar

    /**
     * Filled from the "region" extra in onCreate and passed to every sendCode and login call.
     */
    var region: String = ""

    /**
     * Converts each tick to whole seconds by integer division, e.g. 4500 ms gives "4s" with the
     * label disabled; a value of 0 or below, or a missing extra (which defaults to 0), re-enables
     * it as "Resend".
     */
    private val countdownReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (countdownAction == intent.action) {
                val millisUntilFinished = intent.getLongExtra(CountDownIntentService.EXTRA_MILLISUNTILFINISHED, 0)
                val seconds = millisUntilFinished / 1000
                if (millisUntilFinished <= 0) {
                    findViewById<TextView>(R.id.time).isEnabled = true
                    findViewById<TextView>(R.id.time).text = "Resend"
                } else {
                    findViewById<TextView>(R.id.time).isEnabled = false
                    findViewById<TextView>(R.id.time).text = "${seconds}s"
                }
            }
        }
    }

    /**
     * Suppresses the lint warning for the concatenated phone text set on phoneNumTv.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verfication_code)
        // Configure the immersive status bar
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()
        // The receiver is registered before the first sendCode call below, and it stays registered
        // until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(countdownReceiver, IntentFilter(countdownAction))

        val phoneNum = intent.getStringExtra("phoneNum")
        region = intent.getStringExtra("region")
        // The text is two spaces, the region, a space, then the number, e.g. "+1" and "5550100"
        // give "  +1 5550100".
        findViewById<TextView>(R.id.phoneNumTv).text = "  $region $phoneNum"
        viewModel = ViewModelProviders.of(this).get(RegisterViewModel::class.java)
        // A code is requested as soon as the screen is created; the same "0" argument is passed
        // here, on resend and to login.
        viewModel.sendCode(phoneNum, region, "0")
        // The label is disabled by the receiver while seconds remain, so it is meant to be tapped
        // only after it shows "Resend".
        onClick(findViewById<TextView>(R.id.time)) {
            viewModel.sendCode(phoneNum, region, "0")
        }
        onClick(findViewById<RelativeLayout>(R.id.verfication_rl_code)) {
            // The selected state is set by the input listener's onInputFinished and cleared by
            // onInputChanged when text is non-empty, so a tap only submits while it is selected.
            if (findViewById<RelativeLayout>(R.id.verfication_rl_code).isSelected) {
                KeyboardUtils.hideSoftInput(findViewById<SplitEditTextView>(R.id.editCode))
                // Nothing in this class hides the progress bar again.
                findViewById<ProgressBar>(R.id.phone_login_pb_loading).visibility = View.VISIBLE
                // The code is read from the input view at the moment of the tap, not from the
                // value passed to onInputFinished.
                viewModel.login(phoneNum, region, "0", findViewById<SplitEditTextView>(R.id.editCode).text.toString())
            }
        }
        // Focus and an always-visible soft keyboard let the user type the code right away.
        findViewById<SplitEditTextView>(R.id.editCode).isFocusable = true
        findViewById<SplitEditTextView>(R.id.editCode).isFocusableInTouchMode = true
        findViewById<SplitEditTextView>(R.id.editCode).requestFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        findViewById<SplitEditTextView>(R.id.editCode).setOnInputListener(object : OnInputListener {
            override fun onInputChanged(s: String?) {
                if (!TextUtils.isEmpty(s)) {
                    findViewById<RelativeLayout>(R.id.verfication_rl_code).isSelected = false
                }
            }

            override fun onInputFinished(s: String?) {
                findViewById<RelativeLayout>(R.id.verfication_rl_code).isSelected = true
            }
        })
        // Each observer receives this activity and is bound to its lifecycle.
        viewModel.sendCodeBean.observe(this, RegisterCodeSentObserver(this))
        viewModel.loginBean.observe(this, LoginObserver(this))
        viewModel.userSignBean.observe(this, VerificationUserSignObserver(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        immersionBar.destroy()
        // Uses the same countdownAction string that the receiver was registered with.
        CountDownIntentService.sendStop(this, countdownAction)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(countdownReceiver)
    }
}
