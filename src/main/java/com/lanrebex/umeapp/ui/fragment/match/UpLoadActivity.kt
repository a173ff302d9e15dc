/*
 * A dialog-style screen with two buttons: "not now" closes it, and "upload" opens the profile
 * screen and then closes it.
 */
package com.lanrebex.umeapp.ui.fragment.match

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import app.ids.ResourceIds
import app.support.IntentFactory
import app.rx.hooks.onClick
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseDialogActivity
import com.lanrebex.umeapp.ui.activity.me.MyProfileActivity

class UpLoadActivity : BaseDialogActivity() {
    companion object Launcher{
        /**
         * Must be given an Activity context; the activity is started first, then the context is
         * cast to Activity to apply the enter animation, so any other Context type fails that
         * cast.
         */
        fun start(context: Context) {
            val intent = IntentFactory.createIntent(context, UpLoadActivity::class.java, *arrayOf())
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.report_cause_in,0)
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lead_upload_more_image)
        findViewById<TextView>(ResourceIds.notNow).onClick {
            finish()
        }
        findViewById<TextView>(ResourceIds.upload).onClick {
            // The profile screen is started while this activity is still alive, and only then is
            // this screen finished.
            MyProfileActivity.start(this)
            finish()
        }
    }
}
