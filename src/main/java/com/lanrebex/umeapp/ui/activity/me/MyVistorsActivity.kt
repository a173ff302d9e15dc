/*
 * Shows the signed-in user's visitors as a paged list and sells in-app items through Google Play
 * Billing to unlock it. A payment starts when an EventPayBean arrives on EventBus. onEvent looks
 * up the product, launches the billing flow, and purchasesUpdatedListener passes each bought item
 * to handlePurchase. handlePurchase consumes the item and reports it through androidPay. The
 * androidPayBean observer then calls getUserInfo, and the userInfoBean observer stores the new
 * vipExpire and reloads the current page. The page and refreshing fields are shared by the refresh
 * and load-more listeners and the visitorMeBean observer: page 0 replaces the list and later pages
 * append to it.
 */
package com.lanrebex.umeapp.ui.activity.me

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.rx.hooks.onClick
import app.support.createIntent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.gyf.barlibrary.ImmersionBar
import com.microsoft.appcenter.analytics.Analytics
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.business.bean.EventPayBean
import com.lanrebex.umeapp.ui.fragment.me.MyVistorsAdapter
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView
import com.lanrebex.umeapp.viewmodel.UserManageViewModel
import com.lanrebex.umeapp.viewmodel.VisitorViewModel
import kotlinx.android.synthetic.main.activity_my_vistors.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives EventPayBean only while registered on the default EventBus, from onCreate until
 * onDestroy.
 */
class MyVistorsActivity : BaseActivity() {
    private lateinit var visitorViewModel: VisitorViewModel
    lateinit var myVistorsAdapter: MyVistorsAdapter
    /**
     * Stops a second swipe refresh from sending another page-0 request while one is pending; the
     * next visitorMeBean emission clears it.
     */
    var refreshing = false
    /**
     * Zero-based page index that the visitor observer reads to choose between replace and append;
     * after two load-mores it is 2, so the next result is appended.
     */
    var page = 0

    /**
     * Set only when billing setup reports OK; until then onEvent ignores every purchase request.
     */
    private var billingReady=false
    private var billingClient: BillingClient? = null
    lateinit var userManageViewModel: UserManageViewModel
    /**
     * Receives the outcome of launchBillingFlow; only an OK result with a non-null list reaches
     * handlePurchase, one call per purchase, and every other code is dropped.
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (purchase in purchases) {
                    handlePurchase(purchase)
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {

            }
        }
    private lateinit var immersionBar: ImmersionBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_vistors)
        EventBus.getDefault().register(this)
        visitorViewModel = ViewModelProviders.of(this).get(VisitorViewModel::class.java)
        userManageViewModel = ViewModelProviders.of(this).get(UserManageViewModel::class.java)
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()
        setActivityTitleText(getString(R.string.fragment_me_visitor))
        myVistorsAdapter = MyVistorsAdapter()
        recycle.layoutManager = LinearLayoutManager(this)
        recycle.adapter = myVistorsAdapter
        unlock.onClick {
            VipDialogActivity.start(this)
        }

        // vipExpire is compared with System.currentTimeMillis, so it is epoch milliseconds; the
        // default 0 is always in the past, so a user with no stored value sees the unlock button.
        val vipExpire = MMKVHelper.get("vipExpire", 0L)
        val isVip = vipExpire > System.currentTimeMillis()
        unlock.visibility=if(isVip) View.GONE else View.VISIBLE
        // Loads page 0 at start-up; its result replaces the adapter contents.
        visitorViewModel.visitorMeList(page)

        swfLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting page to 0 makes the observer replace the list rather than append to
                // it.
                if (!refreshing) {
                    refreshing = true
                    page = 0
                    visitorViewModel.visitorMeList(page)
                }

            }
        })
        recycle.setOnLoadMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
            override fun onLoadMore() {
                // page is raised before the request so the result is treated as a later page;
                // finishLoadMore runs as soon as the request is sent, not when its result arrives.
                page++
                visitorViewModel.visitorMeList(page)
                recycle.finishLoadMore()
            }

        })
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        // The connection finishes asynchronously, so a purchase event that arrives before
        // onBillingSetupFinished reports OK is ignored.
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    billingReady=true
                }
            }

            override fun onBillingServiceDisconnected() {

            }
        })
        // Records whether the user was a VIP on opening the screen, as "1" or "0".
        val params= hashMapOf<String,String>()
        params["Vip"]= if (isVip) "1" else "0"
        Analytics.trackEvent("Open_Visitor_List",params)
        // Once the server accepts the payment with code "1000", user info is fetched again so the
        // new expiry can be read.
        userManageViewModel.androidPayBean.observe(this, Observer { rst ->
            if (rst != null && rst.returnCode == "1000") {
                userManageViewModel.getUserInfo()
            }
        });
        // Stores the refreshed expiry, hides or shows the unlock button from it, and reloads the
        // current page so the list reflects the new VIP state.
        userManageViewModel.userInfoBean.observe(this, Observer { rst ->
            if (rst != null && rst.returnCode == "1000") {
                val userinfo = rst.result.userInfo
                MMKVHelper.put("vipExpire", userinfo.vipExpire.toLong())
                unlock.visibility = if (userinfo.vipExpire > System.currentTimeMillis()) View.GONE else View.VISIBLE
                visitorViewModel.visitorMeList(page)
            }
        });
        visitorViewModel.visitorMeBean.observe(this, Observer { visitors ->
            if (refreshing) {
                refreshing = false
            }
            val result = visitors
            // On page 0 an OK result with items replaces the list and an OK empty result clears
            // it; a result with any other code leaves the list unchanged.
            if (page == 0) {
                if (result != null && result.returnCode == "1000" && result.result.pageInfo.list.isNotEmpty()) {
                    myVistorsAdapter.refresh(result.result.pageInfo.list)
                    findViewById<SwipeRefreshLayout>(R.id.swfLayout).isRefreshing = false
                } else if (result != null && result.returnCode == "1000") {
                    myVistorsAdapter.refresh(listOf())
                    findViewById<SwipeRefreshLayout>(R.id.swfLayout).isRefreshing = false
                }

            } else {
                // On later pages an OK result with items is appended, and an OK empty result marks
                // the end so no further pages are requested.
                if (result != null && result.returnCode == "1000" && result.result.pageInfo.list.isNotEmpty()) {
                    myVistorsAdapter.loadMore(result.result.pageInfo.list)
                    findViewById<SwipeRefreshLayout>(R.id.swfLayout).isRefreshing = false
                } else if (result != null && result.returnCode == "1000") {
                    findViewById<SwipeRefreshLayout>(R.id.swfLayout).isRefreshing = false
                    findViewById<LoadMoreRecyclerView>(R.id.recycle).loadMoreNoMore()
                }

            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        immersionBar.destroy()
        // Unregistering stops the bus from delivering events to, and keeping a reference to, the
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
    /**
     * Holds the product id of the latest purchase request, which handlePurchase sends to
     * androidPay with the order.
     */
    var userId: String = ""
    /**
     * Delivered on the main thread because it launches the billing UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: EventPayBean) {
        if (billingReady){
            val client = billingClient!!
            // 要购买的产品id
            var targetSku = data.id
            userId = targetSku
            val skuList: MutableList<String> = ArrayList()
            skuList.add(targetSku)
            val params = SkuDetailsParams.newBuilder()
            //参数设置
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
            // The lookup is asynchronous; the flow is launched for the first details entry whose
            // sku equals the requested id, and if the query fails or nothing matches, no flow
            // starts.
            client.querySkuDetailsAsync(
                params.build()
            ){ billingResult, skuDetailsList -> // Process the result.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    for (skuDetails in skuDetailsList) {
                        val sku = skuDetails.sku
                        if (targetSku.equals(sku)) {
                            val flowParams =
                                BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build()
                            client.launchBillingFlow(this, flowParams)
                            break
                        }
                    }
                }
            }

        }

    }
    /**
     * Consuming the purchase lets the same in-app product be bought again. Only after consumption
     * reports OK is the purchase sent to androidPay with userId, the order id and the token; if
     * consumption fails, nothing is reported.
     */
    fun handlePurchase(purchase: Purchase) {
        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        val listener =
            ConsumeResponseListener { billingResult, outToken ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    userManageViewModel.androidPay(userId,purchase.orderId,purchase.purchaseToken)
                }
            }
        billingClient!!.consumeAsync(consumeParams,listener)
    }


    companion object {
        /**
         * Opens this screen with no extras; the list always begins at page 0.
         */
        fun start(context: Context) {
           context.startActivity(context.createIntent<MyVistorsActivity>())
        }
    }
}
