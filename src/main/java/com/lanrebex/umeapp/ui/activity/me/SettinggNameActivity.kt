/*
 * Edits the user's nickname, starting from the "name" extra, with the keyboard shown. A clear icon
 * empties the field, and a text watcher shows the icon only while there is text. Tapping the right
 * text sends a non-empty nickname to the view model's updateNickname. NicknameUpdateObserver
 * handles the result through updateNicknameBean.
 */
package com.lanrebex.umeapp.ui.activity.me

import com.gyf.barlibrary.ImmersionBar
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProviders
import app.observers.profile.NicknameUpdateObserver
import app.rx.hooks.onClick
import app.rx.hooks.showToastCenter
import app.support.IntentFactory
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.viewmodel.UserManageViewModel
import kotlinx.android.synthetic.main.activity_setting_name.*

class SettinggNameActivity : BaseActivity() {

    private lateinit var viewModel: UserManageViewModel
    private lateinit var immersionBar: ImmersionBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()
        setContentView(R.layout.activity_setting_name)
        setActivityTitleText(getString(R.string.my_setting_name_activity_title))
        setActivityRightText("OK")
        editName.setFocusable(true)
        editName.setFocusableInTouchMode(true)
        editName.requestFocus()
        // Together with the focus request above, this opens the keyboard as soon as the screen
        // appears.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        );
        val name = intent.getStringExtra("name")
        // The name is set before the watcher is added, so the watcher does not run for it. The
        // icon's first visibility comes from the layout.
        editName.setText(name)
        viewModel = ViewModelProviders.of(this).get(UserManageViewModel::class.java)
        // Puts the cursor after the existing name so typing continues at its end.
        editName.setSelection(editName.text.length)
        iamgeClean.onClick {
            editName.setText("")
        }
        editName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // For example, clearing the field through the icon fires this with empty text and
                // hides the icon again.
                if (s.toString().length > 0) {
                    iamgeClean.visibility = View.VISIBLE
                } else {
                    iamgeClean.visibility = View.GONE
                }
            }

        })
        tvRight.onClick {
            val nickname = editName.text.toString()
            // Only a zero-length nickname is refused, so one made of spaces is sent.
            if (TextUtils.isEmpty(nickname)) {
                showToastCenter(this, App.appContext().getString(R.string.nickname_cannot_be_empty))
                return@onClick
            }
            viewModel.updateNickname(nickname)
        }
        // Observed for this activity's lifecycle, so results stop once it is destroyed.
        viewModel.updateNicknameBean.observe(this@SettinggNameActivity, NicknameUpdateObserver(this))
    }

    companion object {
        fun start(context: Context, name: String) {
            context.startActivity(IntentFactory.createIntent(context, SettinggNameActivity::class.java, "name" to name))
        }
    }

    override fun onDestroy() {
        immersionBar.destroy()
        super.onDestroy()
    }
}
