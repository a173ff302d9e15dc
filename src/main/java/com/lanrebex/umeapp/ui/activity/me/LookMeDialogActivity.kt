package com.lanrebex.umeapp.ui.activity.me

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import app.rx.hooks.onClick
import app.support.IntentFactory
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseDialogActivity
import com.lanrebex.umeapp.business.bean.EventPayBean
import org.greenrobot.eventbus.EventBus

/**
 * The Ume Gold offer: seeing who likes you. Buying posts an [EventPayBean] with the product id;
 * the screen below, registered on EventBus, runs the Google Play purchase.
 */
class LookMeDialogActivity : BaseDialogActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_dialog)
        findViewById<TextView>(R.id.vipDialogTitle).text = getString(R.string.vip_dialog_gold_title)
        findViewById<TextView>(R.id.vipDialogContent).text = getString(R.string.vip_dialog_gold_content)
        findViewById<TextView>(R.id.vipDialogBuy).text = getString(R.string.vip_dialog_gold_buy)
        onClick(findViewById<TextView>(R.id.vipDialogBuy)) {
            EventBus.getDefault().post(EventPayBean().apply { id = PRODUCT_ID })
            finish()
        }
        onClick(findViewById<TextView>(R.id.vipDialogClose)) { finish() }
    }

    companion object {
        /** Who likes me, for one month. */
        const val PRODUCT_ID = "ume_gold_who_likes_me_1_month"

        fun start(context: Context) {
            context.startActivity(IntentFactory.createIntent(context, LookMeDialogActivity::class.java))
        }
    }
}
