/*
 * Builds the settings screen: it styles the status bar, then wires click handlers that open the
 * account, notification, about and block-list screens, clear cached files, open the terms and
 * policy pages, compose a feedback email, log out and share the app. Logout runs on two paths:
 * AppContextHolder.logoutIm reports through LogoutCallback, which posts EventLoginOut, while the
 * view model's logOut and userClient calls feed the LiveData observed at the end of onCreate. The
 * cache-size label is computed when the screen opens and recomputed only after a confirmed clear.
 * Sharing loads a drawable through Glide, inserts the bitmap into the media store and passes its
 * URI to a chooser.
 */
package com.lanrebex.umeapp.ui.activity.me

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.chat.ui.AppContextHolder
import app.observers.profile.LogoutObserver
import app.observers.profile.UserClientObserver
import com.flurry.android.FlurryAgent
import app.rx.hooks.deleteRecursively
import app.rx.hooks.formatCacheSize
import app.rx.hooks.onClick
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.barlibrary.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.ui.activity.WebActivity
import com.lanrebex.umeapp.viewmodel.RegisterViewModel
import com.tencent.mmkv.MMKV
import app.util.DialogUtil
import org.jetbrains.anko.intentFor

/*************************
 * 描写 ：系统设置Activity
 *************************/
class SettingMainActivity : BaseActivity() {

    /**
     * Kept as a field so that onDestroy releases the same ImmersionBar instance that onCreate
     * configured.
     */
    lateinit var mImmersionBar: ImmersionBar
    /**
     * Set in onCreate before any click handler can fire; the logout handler and both observers
     * depend on it.
     */
    lateinit var viewModel: RegisterViewModel

    companion object {
        fun start(context: Context) {
            context.startActivity(context.intentFor<SettingMainActivity>())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every styling call must come before init(), which is the call that applies them; the
        // dark font keeps the status icons readable on the white bar.
        mImmersionBar = ImmersionBar.with(this)

        mImmersionBar.statusBarDarkFont(true, 0f)
        mImmersionBar.fitsSystemWindows(true)
        mImmersionBar.statusBarColor(R.color.white)
        mImmersionBar.init()

        setContentView(R.layout.activity_setting_main)

        setActivityTitleText(getString(R.string.me_setting_main_activity_title))

        // ViewModelProviders.of(this) scopes the view model to this activity, so it survives
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(RegisterViewModel::class.java)

        //使用空的VmPolicy
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        findViewById<LinearLayout>(R.id.imageAccount).onClick { startActivity(intentFor<SettingAccountActivity>()) }
        findViewById<LinearLayout>(R.id.imageNotication).onClick { SettingNotificationActivity.start(this) }
        findViewById<LinearLayout>(R.id.imageAbout).onClick { AboutUsActivity.start(this) }
        findViewById<LinearLayout>(R.id.black).onClick { BlackListActivity.start(this) }

        val tvCacheSize = findViewById<TextView>(R.id.tvCacheSize)
        // Read once when the screen opens; the label changes again only after a confirmed clear.
        tvCacheSize.text = formatCacheSize(this).toString()
        findViewById<LinearLayout>(R.id.clearLayout).onClick {
            val dialog = XPopup.Builder(this)
                .setPopupCallback(object : SimpleCallback() {

                })
            val hint = getString(R.string.clean_cache_hint)
            val notStr = getString(R.string.clean_cache_not)
            val yesStr = getString(R.string.clean_cache_yes)

            // The title is empty and no cancel listener is given, so all the work happens in
            // onConfirm.
            dialog.asConfirm("", hint, notStr, yesStr,
                object : OnConfirmListener {
                    override fun onConfirm() {
                        //清除内部缓存
                        deleteRecursively(cacheDir)
                        //判断SD是否挂载
                        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                            //内部SD卡缓存
                            deleteRecursively(externalCacheDir)
                        }
                        // The size is re-read after both deletions, so the label shows whatever is
                        // left.
                        findViewById<TextView>(R.id.tvCacheSize).text = formatCacheSize(this@SettingMainActivity).toString()
                    }
                }, null, false
            ).show()
        }
        findViewById<LinearLayout>(R.id.iamgeTerm).onClick {
            WebActivity.start(this, "https://static.app.example/Terms-of-Service.html")
        }
        findViewById<LinearLayout>(R.id.iamgePolicy).onClick {
            WebActivity.start(this, "https://static.app.example/Privacy-Policy.html")
        }
        findViewById<LinearLayout>(R.id.facebookMail).onClick {
            val aEmailList = arrayOf("feedback@mail.example")
            val intent = Intent(Intent.ACTION_SEND)
            // ACTION_SEND with the message/rfc822 type narrows the chooser to email apps, and
            // EXTRA_EMAIL must be a String array, which here holds one recipient.
            intent.type = "message/rfc822"
            intent.putExtra(Intent.EXTRA_EMAIL, aEmailList)
            intent.putExtra(Intent.EXTRA_SUBJECT, "")
            intent.putExtra(Intent.EXTRA_TEXT, "")
            startActivity(Intent.createChooser(intent,"Select email application."))
        }
        findViewById<TextView>(R.id.loginOut).onClick {
            //设置回调
            val dialog = XPopup.Builder(this)
                .setPopupCallback(object : SimpleCallback() {
                })
            dialog.asConfirm("", "Are you sure to logout?", "Cancel", "Yes, sure",
                object : OnConfirmListener {
                    override fun onConfirm() {
                        // Any loading dialog is closed before the logout work starts.
                        DialogUtil.dismissLoading()
                        // The IM logout starts first; LogoutCallback takes its result.
                        AppContextHolder.logoutIm(LogoutCallback())
                        val mmkv = MMKV.defaultMMKV()
                        // The token is read before the view-model calls and is passed to
                        // userClient as a string.
                        val accessToken = MMKVHelper.get("accessToken", "", mmkv)
                        //发送退出登录消息
                        viewModel.logOut()
                        viewModel.userClient(accessToken.toString())
                    }
                }, null, false
            ).show()
        }
        findViewById<LinearLayout>(R.id.iamgeShare).onClick {
            // The analytics event is logged before the share starts, so it counts clicks even when
            // the image never loads.
            FlurryAgent.logEvent("Click_Invite_Friends")
            shareApp()
        }

        // Both observers are registered in onCreate, so results from logOut and userClient reach
        // UserClientObserver and LogoutObserver while the activity is active.
        viewModel.userClientBean.observe(this,UserClientObserver)
        viewModel.loginOutBean.observe(this, LogoutObserver(this@SettingMainActivity))
    }

    /**
     * 分享应用的具体方式
     */
    fun shareApp() {
        // The bitmap loads asynchronously, and the chooser opens only from onResourceReady, so
        // nothing is shared if loading fails.
        Glide.with(this)
                .asBitmap()
                .load(R.drawable.share_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // insertImage stores a new copy of the bitmap in the shared media store on
                        // every share and returns its URI string, which becomes EXTRA_STREAM.
                        val uri = Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, resource, null, null))
                        val shareIntent = Intent()
                        shareIntent.action = Intent.ACTION_SEND
                        shareIntent.type = "text/plain"
                        shareIntent.putExtra(Intent.EXTRA_TEXT,"I am using Ume app, there are many cool, beautiful and fashion young people here. http://d.app.example")
                        //设置分享图片，上面设置了分享图片的uri
                        shareIntent.type = "image/jpg/png"
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        //设置分享列表的标题，并且每次都显示分享列表
                        startActivity(Intent.createChooser(shareIntent, "share"))
                    }

                    // No reference to the bitmap is kept outside onResourceReady, so there is
                    // nothing to release here.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })

    }

    override fun onDestroy() {
        // The status-bar helper is released before the superclass teardown runs.
        mImmersionBar.destroy()
        super.onDestroy()
    }
}
