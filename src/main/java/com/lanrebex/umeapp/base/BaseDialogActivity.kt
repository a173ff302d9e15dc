/*
 * Extends BaseActivity with the title bar hidden, a custom exit animation on finish, and a helper
 * that makes the status bar transparent with the layout drawn beneath it.
 */
package com.lanrebex.umeapp.base

import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import com.lanrebex.umeapp.R

open class BaseDialogActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityBarVisibility(false)
    }


    override fun finish() {
        super.finish()
        // An enter animation of 0 shows the activity underneath without animation while this one
        // plays report_cause_out.
        overridePendingTransition(0, R.anim.report_cause_out)
    }

    /**
     * 设置状态栏透明，布局延伸到状态栏下方
     * isImportant 为 true 时（23及以上）使用浅色状态栏样式
     */
    fun setStatusBarTransparentAndFullScreen(activity: Activity, isImportant: Boolean = false) {
        val window = activity.window
        setSystemUiVisibility(window)
        // The light status bar flag is OR-ed onto the flags set just above, so the fullscreen
        // layout flags are kept.
        if (Build.VERSION.SDK_INT >= 23 && isImportant) {
            window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.statusBarColor = Color.TRANSPARENT
    }

    @TargetApi(21)
    private fun setSystemUiVisibility(window: Window) {
        // This assignment replaces any earlier flags, so it must run before the light status bar
        // flag is added.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}
