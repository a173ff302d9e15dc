/*
 * Launch screen that routes by the stored access token. With a token, it passes the saved profile
 * values to App.imLogin and asks RegisterViewModel for the user. Without one, it opens
 * ChooseLoginActivity and closes itself. ImmersionBar styles the status bar in onCreate and is
 * released in onDestroy.
 */
package com.lanrebex.umeapp.ui.activity

import app.login.WelcomeSignCallback
import com.gyf.barlibrary.ImmersionBar

import android.os.Bundle

import androidx.lifecycle.ViewModelProviders

import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.base.BaseNoTitleActivity
import com.lanrebex.umeapp.ui.activity.register.ChooseLoginActivity
import com.lanrebex.umeapp.viewmodel.RegisterViewModel

class WelcomeActivity : BaseNoTitleActivity() {
    lateinit var viewModel: RegisterViewModel
    lateinit var mImmersionBar: ImmersionBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        // Assigned before either branch below, so mImmersionBar is initialised when onDestroy
        // calls destroy(), even on the finish() path.
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true, 0.0f)
        mImmersionBar.fitsSystemWindows(true)
        mImmersionBar.statusBarColor(R.color.white)
        mImmersionBar.init()
        viewModel = ViewModelProviders.of(this).get(RegisterViewModel::class.java)
        val accessToken = MMKVHelper.get("accessToken", "")
        // A missing key returns the "" default, so it takes the else branch just like a stored
        // empty token.
        if (!accessToken.isNullOrEmpty()) {
            // Missing keys come back as the "" default, so empty strings are passed to imLogin
            // instead of nulls.
            val uid = MMKVHelper.get("uid", "").toString()
            val sign = MMKVHelper.get("sign", "").toString()
            val photo = MMKVHelper.get("photo", "").toString()
            val nickname = MMKVHelper.get("nickname", "").toString()
            App.imLogin(uid, sign, photo,false, nickname, WelcomeSignCallback(this))
            viewModel.userClient(accessToken)
        } else {
            ChooseLoginActivity.start(this)
            // finish() takes this screen off the back stack, so Back from the login chooser does
            // not return here.
            finish()
        }
    }

    override fun onDestroy() {
        mImmersionBar.destroy()
        super.onDestroy()
    }
}
