/*
 * Shows a paged two-column list of members who liked the user. Each item can be liked back or
 * opened as a chat. The screen also offers a purchase flow tied to an unlock button. Page requests
 * go through LikeViewModel.likeMeList, and the observers registered at the end of onCreate receive
 * the list, like, user and payment results. An EventPayBean posted on EventBus starts a SKU query
 * once billing setup has succeeded. Purchases that complete are consumed, then passed with userId
 * to userManageViewModel.androidPay. EventBus registration here is paired with unregistration in
 * onDestroy.
 */
package com.lanrebex.umeapp.ui.fragment.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.flurry.android.FlurryAgent
import app.chat.ui.ChatSession
import app.me.observers.BillingSkuDetailsListener
import app.me.observers.LikeFlagObserver
import app.me.observers.LikeMeListObserver
import app.me.observers.UserIdObserver
import app.me.observers.UserInfoObserver
import app.rx.hooks.onClick
import app.support.IntentFactory
import com.gyf.barlibrary.ImmersionBar
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.business.bean.EventPayBean
import com.lanrebex.umeapp.moudule.im.ChatActivity
import com.lanrebex.umeapp.ui.activity.me.LookMeDialogActivity
import com.lanrebex.umeapp.ui.adapter.me.LikeMeAdapter
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView
import com.lanrebex.umeapp.ui.view.SpaceItemDecoration
import com.lanrebex.umeapp.viewmodel.LikeViewModel
import com.lanrebex.umeapp.viewmodel.UserManageViewModel
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_like_me.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LikeActivity : BaseActivity() {

    private lateinit var viewModel: LikeViewModel
    /**
     * Zero-based page index for likeMeList. Pull-to-refresh resets it to 0 and each load-more adds
     * one, so after two load-mores the next request is page 2.
     */
    var pageIndex = 0
    /**
     * Set when a pull-to-refresh starts. While it is true, later swipes do not reload; nothing in
     * this class sets it back to false.
     */
    var refreshing = false
    /**
     * Adapter position of the item most recently liked, recorded just before the like request is
     * sent.
     */
    var clickedPosition: Int = 0
    private lateinit var likeMeAdapter: LikeMeAdapter
    /**
     * Read-only access to the adapter. Reading it before onCreate assigns likeMeAdapter throws
     * UninitializedPropertyAccessException.
     */
    val adapter: LikeMeAdapter get() = likeMeAdapter

    /**
     * Becomes true only when billing setup reports OK. onEvent ignores pay events until then, and
     * a service disconnect leaves the flag unchanged.
     */
    private var billingReady = false
    private var billingClient: BillingClient? = null
    lateinit var userManageViewModel: UserManageViewModel
    private lateinit var mImmersionBar: ImmersionBar

    /**
     * Sent with every consumed purchase to androidPay. It starts empty and no code in this class
     * assigns it.
     */
    var userId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_like_me)

        setActivityTitleText(getString(R.string.fragment_me_activity_title_like))

        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true, 0.2f)
        mImmersionBar.fitsSystemWindows(true)
        mImmersionBar.statusBarColor(R.color.white).init()

        EventBus.getDefault().register(this)
        viewModel = ViewModelProviders.of(this).get(LikeViewModel::class.java)
        userManageViewModel = ViewModelProviders.of(this).get(UserManageViewModel::class.java)

        // Two columns per row; the spacing value passed to SpaceItemDecoration is used as given.
        likeList.layoutManager = GridLayoutManager(this, 2)
        val spaceItemDecoration = SpaceItemDecoration(35)
        likeList.addItemDecoration(spaceItemDecoration)
        // The first callback handles a like tap and sends addLike for that member. The second
        // callback adds the member as a friend and opens the chat on success.
        likeMeAdapter = LikeMeAdapter({ item, position ->
            clickedPosition = position
            viewModel.addLike(item.memberUid, "0")
        }, {item ->
            val friendAddApplication = V2TIMFriendAddApplication(item.memberUid)
            friendAddApplication.setAddSource("android")
            friendAddApplication.setAddType(2)
            // The chat is opened only from onSuccess. On failure no screen opens.
            V2TIMManager.getFriendshipManager().addFriend(friendAddApplication, object :
                V2TIMValueCallback<V2TIMFriendOperationResult> {
                override fun onSuccess(result: V2TIMFriendOperationResult?) {
                    val chatInfo = ChatSession()
                    chatInfo.type = V2TIMConversation.V2TIM_C2C
                    chatInfo.id = item.memberUid
                    chatInfo.chatName = item.nickname
                    chatInfo.userAvatar =item.photo
                    val intent = Intent(this@LikeActivity, ChatActivity::class.java)
                    intent.putExtra("chatInfo", chatInfo);
                    // Adds FLAG_ACTIVITY_NEW_TASK to the chat intent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                override fun onError(code: Int, desc: String) {

                }
            })
        })

        likeList.adapter = likeMeAdapter

        // The stored value is an expiry time in epoch milliseconds. A missing key reads as 0,
        // which is always in the past, so the unlock button stays visible until a later expiry has
        // been saved.
        if (MMKVHelper.get("whoLikesMeExpire", 0L) > System.currentTimeMillis())   {
            unlock.visibility = View.GONE
        } else {
            unlock.visibility = View.VISIBLE
        }

        unlock.onClick {
            val params = HashMap<String, String>()
            params["Source"] = "Who_Likes_Me_List"
            FlurryAgent.logEvent("Show_Who_Likes_Me", params)
            LookMeDialogActivity.start(this)
        }

        // Requests the first page right away. The observers are attached later in onCreate, but
        // LiveData still delivers the latest value to an observer when it is attached.
        viewModel.likeMeList(pageIndex)

        swfLayout.setOnRefreshListener {
            if (!refreshing) {
                pageIndex = 0
                refreshing = true
                viewModel.likeMeList(pageIndex)
            }

        }

        // Each load-more asks for the next page and ends the loading indicator immediately,
        // without waiting for the response.
        likeList.setOnLoadMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
            override fun onLoadMore() {
                pageIndex += 1
                viewModel.likeMeList(pageIndex)
                likeList.finishLoadMore()
            }
        })
        // Purchase updates go to purchasesUpdatedListener. That property is initialized while the
        // activity is constructed, so it is already set when onCreate runs, even though it is
        // declared later in the class.
        billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().build()
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    billingReady = true
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
        FlurryAgent.logEvent("Open_Who_Likes_Me");
        userManageViewModel.androidPayBean.observe(this, UserIdObserver(this))
        userManageViewModel.userInfoBean.observe(this, UserInfoObserver(this))
        viewModel.addLikeBean.observe(this, LikeFlagObserver(this))
        viewModel.likeMeListBean.observe(this, LikeMeListObserver(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        mImmersionBar.destroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Consumes every purchase in a successful update. A null list or any other response code does
     * nothing.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
            && purchases != null) {
            for (purchase in purchases) {
                consumePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
        }
    }

    /**
     * Runs on the main thread for each posted EventPayBean. The product id is wrapped in a
     * Ref.ObjectRef so the same holder can be handed to BillingSkuDetailsListener together with
     * the client.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventPayBean: EventPayBean ) {
        if (billingReady) {
            val client = billingClient!!
            val skuId = Ref.ObjectRef<String>()
            skuId.element = eventPayBean.id
            val skuList = ArrayList<String>()
            skuList.add(skuId.element)
            val params = SkuDetailsParams.newBuilder()
            // The product is queried as an in-app (INAPP) product, not a subscription.
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
            client.querySkuDetailsAsync(params.build(), BillingSkuDetailsListener(this, skuId, client))
        }
    }



    companion object {

        fun start(context: Context) {
            // Starts this screen through IntentFactory with no extras.
            context.startActivity(IntentFactory.createIntent(context, LikeActivity::class.java, *arrayOf()))
        }
    }

    /**
     * Consumes the purchase using its token, which lets the same in-app product be bought again.
     * Only an OK consume result forwards userId, orderId and the purchase token to androidPay.
     * Other results pass nothing on.
     */
    fun consumePurchase(purchase: Purchase) {
        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        billingClient!!.consumeAsync(consumeParams) { billingResult, outToken ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                userManageViewModel.androidPay(userId, purchase.orderId, purchase.purchaseToken)
            }

        }
    }
}
