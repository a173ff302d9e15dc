/*
 * Shows the page at the URL given to start in a WebView. When a page finishes loading, the screen
 * title becomes the page's title. ImmersionBar styles the status bar from onCreate until
 * onDestroy.
 */
package com.lanrebex.umeapp.ui.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import com.gyf.barlibrary.ImmersionBar
import app.support.IntentFactory
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity() {
    companion object Launcher {
        fun start(context: Context, url: String) {
            // Puts the URL under the "url" extra, the key onCreate reads back.
            context.startActivity(IntentFactory.createIntent(context, WebActivity::class.java, *arrayOf("url" to url)))
        }
    }

    lateinit var immersionBar: ImmersionBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ImmersionBar setup
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.0f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()
        setContentView(R.layout.activity_web)
        val url = intent.getStringExtra("url")
        webview.loadUrl(url)
        webview.webViewClient =object : WebViewClient(){
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                var title =view.title
                // Null or empty page titles are skipped, leaving the current title in place.
                if(!TextUtils.isEmpty(title)){
                    setActivityTitleText(title)
                }
            }
        }
    }

    override fun onDestroy() {
        // Releases the ImmersionBar before super.onDestroy, as the other screens do.
        immersionBar.destroy()
        super.onDestroy()
    }
}
