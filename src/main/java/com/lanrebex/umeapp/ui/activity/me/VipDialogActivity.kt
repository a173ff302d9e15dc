package com.lanrebex.umeapp.ui.activity.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.rx.hooks.onClick
import app.support.IntentFactory
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseDialogActivity
import com.lanrebex.umeapp.business.bean.EventPayBean
import org.greenrobot.eventbus.EventBus

/**
 * The Ume Plus (VIP) offer. Buying posts an [EventPayBean] with the product id; the screen below,
 * registered on EventBus, runs the Google Play purchase and reports it to the server.
 */
class VipDialogActivity : BaseDialogActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_dialog)
        findViewById<TextView>(R.id.vipDialogTitle).text = getString(R.string.vip_dialog_plus_title)
        findViewById<TextView>(R.id.vipDialogContent).text = getString(R.string.vip_dialog_plus_content)
        findViewById<TextView>(R.id.vipDialogBuy).text = getString(R.string.vip_dialog_plus_buy)
        onClick(findViewById<TextView>(R.id.vipDialogBuy)) {
            EventBus.getDefault().post(EventPayBean().apply { id = PRODUCT_ID })
            finish()
        }
        onClick(findViewById<TextView>(R.id.vipDialogClose)) { finish() }
    }

    companion object {
        /** Ume Plus for one month. */
        const val PRODUCT_ID = "ume_plus_1_month"

        fun start(context: Context) {
            context.startActivity(IntentFactory.createIntent(context, VipDialogActivity::class.java))
        }

        /** For a context that is not an activity, such as a list row's. */
        fun startInNewTask(context: Context) {
            context.startActivity(IntentFactory.createIntent(context, VipDialogActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
