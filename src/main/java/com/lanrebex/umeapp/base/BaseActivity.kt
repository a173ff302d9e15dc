/*
 * Provides a shared activity shell. onCreate installs a base layout that holds a title bar and a
 * ViewStub, and a subclass's setContentView call inflates its own layout into that stub, so
 * subclasses must call super.onCreate first. The title, right text, hint, back button and bar
 * height are then changed through findViewById on that base layout. One progress dialog is created
 * lazily and shared by the show and hide calls. An IM listener is registered in onCreate and
 * removed in onDestroy, and it shows a toast when the account is forced offline.
 */
package com.lanrebex.umeapp.base

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.rx.hooks.onClick
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.moudule.im.ChartBaseActivity
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IMEventListener
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

open class BaseActivity : ChartBaseActivity() {

    private var mProgressDialog: Dialog? = null

    private val mIMEventListener = object : IMEventListener() {
        override fun onForceOffline() {
            ToastUtil.toastLongMessage(App.appContext().getString(R.string.your_account_has_been_logged_in_at_another_terminal))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.setContentView is called here because the overridden version below looks for the
        // body stub, which only exists once this base layout is set.
        super.setContentView(R.layout.activity_base)
        onClick(findViewById<ImageView>(R.id.activityBack)){
            finish()
        }

        // The listener is added once per activity instance and removed again in onDestroy.
        TUIKit.addIMEventListener(mIMEventListener)
    }

    /**
     * 设置 右边 文本 内容
     *
     * @param title
     */
    fun setActivityRightText(title: String) {
        // Empty strings are ignored, so the view keeps the text from the layout or from an earlier
        // call.
        if (title.isNotEmpty()) {
            findViewById<TextView>(R.id.tvRight).text = title
        }
    }
    fun getRightView():View{
        return findViewById<TextView>(R.id.tvRight)
    }
    /**
     * 设置 标题 内容
     *
     * @param title
     */
    fun setActivityTitleText(title: String) {
        if (title.isNotEmpty()) {
            findViewById<TextView>(R.id.activityTitle).text = title
        }
    }

    /**
     * 设置 标题提示 内容
     *
     * @param hint
     */
    fun setActivityTitleHintText(hint: String) {
        if (hint.isNotEmpty()) {
            findViewById<TextView>(R.id.titleHint).text = hint
        }
    }

    /**
     * 设置 head 是否显示
     *
     * @param visibility
     */
    fun setActivityBarVisibility(visibility: Boolean) {
        if (visibility) {
            findViewById<RelativeLayout>(R.id.activityBar).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.barLayout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.barLayout).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.activityBar).visibility = View.GONE
        }
    }

    /**
     * 设置 返回按钮 的可见性
     *
     * @param isShow
     */
    fun setBackIsShow(isShow: Int) {
        if (findViewById<ImageView>(R.id.activityBack) != null) {
            // isShow is passed straight to visibility, so callers pass View.VISIBLE,
            // View.INVISIBLE or View.GONE.
            findViewById<ImageView>(R.id.activityBack).visibility = isShow
        }
    }

    open fun showProgressBar() {
        // The dialog is built only when none exists, so repeated show calls reuse it instead of
        // stacking new dialogs.
        if (mProgressDialog == null) {
            mProgressDialog = Dialog(this, R.style.DialogTranslucentFull)
            mProgressDialog?.setContentView(R.layout.ume_dialog_progress)
            mProgressDialog?.setCancelable(true)
        }
        if (!mProgressDialog?.isShowing!!) {
            mProgressDialog?.show()
        }
    }

    open fun hideProgressBar() {
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
            // Clearing the field means the next showProgressBar builds a fresh dialog.
            mProgressDialog = null
        }
    }

    override fun setContentView(layoutResID: Int) {
        findViewById<ViewStub>(R.id.body_stub).apply {
            layoutResource = layoutResID
        }
        // inflate replaces the stub with the given layout, so this fills the body once per
        // activity.
        findViewById<ViewStub>(R.id.body_stub).inflate()
    }

    override fun onDestroy() {
        super.onDestroy()
        TUIKit.removeIMEventListener(mIMEventListener)
        mProgressDialog = null
    }
    fun setActivityHeadBarHeight(height:Int) {
        findViewById<RelativeLayout>(R.id.activityBar).layoutParams.height = height
    }
}
