/*
 * Runs the membership purchase screen. It shows a two-page banner kept in step with a two-fragment
 * pager, and a pay button whose label and target depend on the selected page. A purchase starts
 * when an EventPayBean arrives on the event bus: the sku is looked up, the billing flow is
 * launched, each finished purchase is consumed and the view model is told to record the payment.
 * The view model's pay result then triggers a user-info reload, and its expiry time refreshes the
 * button label.
 */
package com.lanrebex.umeapp.ui.activity.me

import com.flurry.android.FlurryAgent
import com.gyf.barlibrary.ImmersionBar
import app.rx.hooks.onClick
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.observers.profile.VipOrderExpireObserver
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.business.bean.EventPayBean
import com.lanrebex.umeapp.business.bean.VipBannerBean
import com.lanrebex.umeapp.ui.adapter.me.VipBannerAdapter
import com.lanrebex.umeapp.ui.fragment.me.VipOrderFragment
import com.lanrebex.umeapp.ui.fragment.me.VipOrderLikeFragment
import com.lanrebex.umeapp.viewmodel.UserManageViewModel
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.android.synthetic.main.activity_vip_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class VipOrderActivity:BaseActivity() {


    private lateinit var immersionBar: ImmersionBar
    private lateinit var billingClient: BillingClient
    /**
     * Set only when the billing setup callback reports OK, and never reset afterwards; pay events
     * that arrive while it is false are dropped.
     */
    private var billingReady = false
    /**
     * Mirrors the banner's selected position, so 0 or 1; the pay button and updatePayText branch
     * on it.
     */
    var currentPage = 0
    /**
     * Expiry in epoch milliseconds, compared against System.currentTimeMillis; the intent default
     * of 0 always reads as not active.
     */
    var vipExpireTime:Long = 0

    companion object {
        /**
         * Passes the photo and expiry as intent extras, which onCreate reads back under the same
         * keys.
         */
        fun start(context: Context, userPhoto:String,vipExpire:Long) = context.startActivity<VipOrderActivity>("userPhoto" to userPhoto,"vipExpire" to vipExpire)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // status bar setup
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.0f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()

        setContentView(R.layout.activity_vip_order)
        setActivityTitleHintText(getString(R.string.vip_order_activity_title))

        EventBus.getDefault().register(this) //消息通信

        // Assigned before any observer below is registered, and before consumePurchase can reach
        // it through a purchase callback.
        viewModel = ViewModelProviders.of(this).get(UserManageViewModel::class.java)

        val userPhotos = intent.getStringExtra("userPhoto")
        vipExpireTime = intent.getLongExtra("vipExpire",0)
        // Order matters: pager index 0 and 1 must line up with banner positions 0 and 1, because
        // onPageSelected copies the banner position into the pager.
        fragments.add(VipOrderFragment())
        fragments.add(VipOrderLikeFragment())
        val mList: ArrayList<VipBannerBean> = java.util.ArrayList()
        // Two banner entries with the same photo, one for each fragment, so both lists hold two
        // items.
        mList.add(VipBannerBean(userPhotos))
        mList.add(VipBannerBean(userPhotos))

        val pa = ViewpagerAdapter(supportFragmentManager)
        viewPager.adapter = pa
        viewPager.currentItem = 0
        banner.addBannerLifecycleObserver(this)//添加生命周期观察者
            .setAdapter(VipBannerAdapter(mList))
            .setBannerGalleryEffect(10, 5)
        banner.addOnPageChangeListener(object : OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int ) {
                viewPager.currentItem = position
                currentPage = position
                updatePayText(position)
            }
        })
        // Sets the label for the first page before the banner reports any selection.
        updatePayText(0)
        // click handler on the pay button
        onClick(payNum) {
            // Page 0 logs the analytics event and opens VipDialogActivity; any other page opens
            // LookMeDialogActivity.
            if(currentPage==0){
                val args = hashMapOf<String, String>()
                args["Source"] = "Global_Model"
                FlurryAgent.logEvent("Show_Premium_Member", args)
                VipDialogActivity.start(this)
            }else{
                LookMeDialogActivity.start(this)
            }

        }


        // The listener is purchaseListener, a property that is initialised at construction, so it
        // already exists when this runs in onCreate.
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchaseListener)
            .enablePendingPurchases()
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            // Nothing reconnects here, so a dropped connection leaves billingReady as it was.
            override fun onBillingServiceDisconnected() {
            }
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    billingReady = true
                }
            }
        })

        val args = hashMapOf<String, String>()
        // "1" when the expiry passed in is still in the future, for example an expiry one hour
        // ahead of now.
        args["Vip"] = if(vipExpireTime>System.currentTimeMillis()) "1" else "0"
        FlurryAgent.logEvent("Open_Premium_Member", args)

        // The pay result is not read; any new value just triggers a user-info reload.
        viewModel.androidPayBean.observe(this, Observer {
            viewModel.getUserInfo()
        })
        viewModel.userInfoBean.observe(this, VipOrderExpireObserver(this))
        // Updates the stored expiry only on return code "1000" with a non-null bean, but refreshes
        // the label in every case.
        viewModel.userInfoBean.observe(this, Observer {
            if (it != null && it.returnCode == "1000") vipExpireTime = it.result.userInfo.vipExpire
            updatePayText(currentPage)
        })


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: EventPayBean) {
        // Runs on the main thread because of ThreadMode.MAIN, so the billing flow below is
        // launched from the UI thread.
        if(this.billingReady){
            var skuId = data.id
            // Keeps the sku id in userId so consumePurchase can send it along with the order to
            // the view model.
            userId = skuId
            val listener1 = SkuDetailsResponseListener { billingResult, skuDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
                    && skuDetailsList != null
                ) {
                    // The query asks for a single sku, so at most one entry is expected to match
                    // and launch the flow.
                    for (skuDetails in skuDetailsList) {
                        if (skuDetails.sku == skuId) {
                            val flowParams = BillingFlowParams
                                .newBuilder()
                                .setSkuDetails(skuDetails)
                                .build()
                            billingClient.launchBillingFlow(this, flowParams)
                        }
                    }
                }
            }
            val skuList: MutableList<String> = java.util.ArrayList()
            skuList.add(skuId)
            val params = SkuDetailsParams
                .newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build()
            billingClient.querySkuDetailsAsync(params, listener1)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        //结束轮播
        banner.destroy()
        immersionBar.destroy()

        // Pairs with the register call in onCreate so the destroyed activity stops receiving pay
        // events.
        EventBus.getDefault().unregister(this) //消息通信
    }

    inner class ViewpagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    override fun onStart() {
        super.onStart()
        //开始轮播
        banner.start()
    }

    override fun onStop() {
        super.onStop()
        //停止轮播
        banner.stop()
    }


    /**
     * Only an OK result with a non-null list leads to consuming; cancelled and failed results fall
     * through with no action.
     */
    private val purchaseListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
                && purchases != null
            ) {
                for (purchase in purchases) {
                    consumePurchase(purchase)
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            } else {
            }
        }

    /**
     * The label depends on both the page and the expiry: any future expiry shows "Renew" on either
     * page, otherwise each page shows its own offer text.
     */
    private fun updatePayText(page:Int){
        if(page==0) payNum.text = if(vipExpireTime>System.currentTimeMillis()) "Renew" else "$9.99 get Ume Plus now"
        else payNum.text = if(vipExpireTime>System.currentTimeMillis()) "Renew" else "$14.99 get Ume Gold now"
    }
    /**
     * Consumes the purchase by its token, then reports it to the server only if the consume
     * succeeds; a failed consume sends nothing.
     */
    fun consumePurchase(purchase: Purchase) {
        //校验数据
        val consumeParams = ConsumeParams
            .newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        val listener = ConsumeResponseListener { billingResult, purchaseToken -> // Handle the result.
            if(billingResult.responseCode==0){
                // userId here is whatever sku id the most recent pay event stored.
                viewModel.androidPay(userId,purchase.orderId,purchase.purchaseToken)
            }
        }
        billingClient.consumeAsync(consumeParams, listener)
    }
    /**
     * Holds the sku id of the latest pay event, not a user identifier; it stays empty until
     * onEvent runs with billing ready.
     */
    var userId = ""
    private val fragments = arrayListOf<Fragment>()

    lateinit var viewModel: UserManageViewModel


}
