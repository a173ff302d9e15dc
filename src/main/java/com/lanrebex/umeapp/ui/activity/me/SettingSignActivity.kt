/*
 * Status bar styling is set before setContentView. The field is filled from the "sign" extra that
 * start() puts in. Every OK tap sends the field's current text to updateSignature, whose result
 * drives SignatureUpdateObserver.
 */
package com.lanrebex.umeapp.ui.activity.me

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import app.observers.profile.SignatureUpdateObserver
import app.rx.hooks.onClick
import app.support.IntentFactory
import com.gyf.barlibrary.ImmersionBar
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.viewmodel.UserManageViewModel

/**
 * Edits the profile's signature: the field starts with the current one, OK sends the new text
 * (which may be empty, clearing it) and SignatureUpdateObserver closes the screen on success.
 */
class SettingSignActivity : BaseActivity() {

    private lateinit var viewModel: UserManageViewModel
    private lateinit var immersionBar: ImmersionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()
        setContentView(R.layout.activity_setting_sign)
        setActivityTitleText(getString(R.string.my_setting_sign_activity_title))
        // The title bar's right text is the OK button that getRightView() returns below.
        setActivityRightText("OK")
        val editSign = findViewById<EditText>(R.id.editSign)
        editSign.setText(intent.getStringExtra("sign"))
        // Puts the cursor after the existing text, so typing appends to it.
        editSign.setSelection(editSign.text.length)
        viewModel = ViewModelProviders.of(this).get(UserManageViewModel::class.java)
        // The text is not checked here, and each tap sends its own request, so repeated taps send
        // repeated updates.
        getRightView().onClick {
            viewModel.updateSignature(editSign.text.toString())
        }
        viewModel.updateSignatureBean.observe(this, SignatureUpdateObserver(this))
    }

    companion object {
        /**
         * The current signature travels as the "sign" extra, which onCreate reads.
         */
        fun start(context: Context, sign: String) {
            context.startActivity(IntentFactory.createIntent(context, SettingSignActivity::class.java, "sign" to sign))
        }
    }

    override fun onDestroy() {
        immersionBar.destroy()
        super.onDestroy()
    }
}
