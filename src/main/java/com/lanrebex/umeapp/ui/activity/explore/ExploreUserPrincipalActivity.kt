/*
 * Shows a user's profile page: header photo, tags, a two-column grid of that user's posts, and
 * like, super like, follow, chat and in-app purchase actions. onCreate reads the uid, wires each
 * click, scroll, refresh and load-more listener, and registers LiveData observers as separate
 * classes. Each of those classes is handed this activity, and the public flags and methods here
 * (updateLikeView, showFollowed, showLabel, loadData) are what they can read and call. A purchase
 * runs from an EventPayBean event, through a SKU query and the purchase listener, to
 * consumePurchase. From there it goes to the server call whose answer returns on androidPayBean.
 * EventBus is registered in onCreate and unregistered in onDestroy, and pay events are ignored
 * until billing setup has succeeded.
 */
package com.lanrebex.umeapp.ui.activity.explore

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.zhy.view.flowlayout.TagAdapter
import app.chat.ui.ChatSession
import app.explore.listeners.AddLikeObserver
import app.explore.listeners.BackClickListener
import app.explore.listeners.DelLikeObserver
import app.explore.listeners.ExploreUserActionClick
import app.explore.listeners.ExploreUserFollowClick
import app.explore.listeners.ExploreUserLikeClick
import app.explore.listeners.ExploreUserLoadMoreListener
import app.explore.listeners.ExploreUserRefreshListener
import app.explore.listeners.ExploreUserScrollListener
import app.explore.listeners.ExploreUserVipLikeClick
import app.explore.listeners.FansClickListener
import app.explore.listeners.FollowersClickListener
import app.explore.listeners.LikeUpdateFunction
import app.explore.listeners.MoreClickListener
import app.explore.listeners.PayStatusObserver
import app.explore.listeners.SkuDetailsListener
import app.explore.listeners.UserBlackAddObserver
import app.explore.listeners.UserExploreListObserver
import app.explore.listeners.UserFollowAddObserver
import app.explore.listeners.UserFollowDelObserver
import app.explore.listeners.UserInfoObserver
import app.explore.listeners.UserLikeObserver
import com.gyf.barlibrary.ImmersionBar
import app.rx.hooks.onClick
import app.support.IntentFactory

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.previewlibrary.GPreviewBuilder
import com.previewlibrary.ZoomMediaLoader
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.BaseNoTitleActivity
import com.lanrebex.umeapp.business.bean.EventPayBean
import com.lanrebex.umeapp.moudule.im.ChatActivity
import com.lanrebex.umeapp.ui.adapter.explore.ExploreUserHomeAdapter
import com.lanrebex.umeapp.view.ImagePreviewLoader
import com.lanrebex.umeapp.view.ImageViewInfo
import com.lanrebex.umeapp.viewmodel.ExploreViewModel
import com.lanrebex.umeapp.viewmodel.FollowViewModel
import com.lanrebex.umeapp.viewmodel.LikeViewModel
import com.lanrebex.umeapp.viewmodel.UserManageViewModel
import com.lanrebex.umeapp.viewmodel.VisitorViewModel
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.zhy.view.flowlayout.FlowLayout

import kotlinx.android.synthetic.main.activity_user_pricipal.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExploreUserPrincipalActivity : BaseNoTitleActivity() {
    /**
     * userManageViewModel and userViewModel are the same object, because
     * ViewModelProviders.of(this).get with the same class returns the one stored instance. Pay
     * results and user info therefore come from a single ViewModel.
     */
    lateinit var userManageViewModel: UserManageViewModel
    lateinit var exploreViewModel: ExploreViewModel
    lateinit var visitorViewModel: VisitorViewModel
    lateinit var userViewModel: UserManageViewModel
    lateinit var followViewModel: FollowViewModel
    lateinit var likeViewModel: LikeViewModel
    lateinit var adapter: ExploreUserHomeAdapter
    private var pageIndex = 0
    var totalCount = 0
    /**
     * Page number sent with getListByUid; it starts at 1 and no method in this class changes it.
     */
    var page = 1
    var lastId = "0"
    var cursor = ""
    var listCursor = ""
    var gender = "male"
    var imageUrl = ""
    // The photo and name of the user shown, for the chat with them.
    var photoUrl = ""
    var nickname = ""
    // Height of the header photo; the title bar turns white once it is scrolled past.
    var imageBgHeight = 0
    /**
     * Read-only alias of imageBgHeight, so setting the height also moves the threshold.
     */
    val titleThreshold get() = imageBgHeight
    // The like type of the last like request: "0" like, "1" super like.
    var likeType = ""
    // Like state and position of the last post whose like was tapped in the list.
    @JvmField
    var liked = false
    var position = 0
    // Set after a purchase: the next user info is the current user's, with the new expiry dates.
    var isPaid = false
    var isLiked = false
    var isFollowed = false
    /**
     * Mirrors isFollowed, which showFollowed and showUnfollowed set in this class.
     */
    val isFollowing get() = isFollowed
    private var isUnliked = false
    var isSuperLiked = false
    /**
     * True once updateLikeView(0) has run; this class never clears it.
     */
    val likedVip get() = isSuperLiked
    private var isLoadingMore = false //列表上拉加载是否正在加载
    /**
     * Id of the profile shown, read from the "uid" extra that start puts in. It is compared with
     * the logged-in uid from MMKV to tell one's own profile apart.
     */
    private var uid: String =""//页面的用户id
    val userId get() = uid
    @RequiresApi(api = 23)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_pricipal)
        uid = intent.getStringExtra("uid")
        // Paired with the unregister in onDestroy; onEvent receives pay events only between the
        // two.
        EventBus.getDefault().register(this)
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false, 0f)
            init()
        }
        userManageViewModel = ViewModelProviders.of(this).get(UserManageViewModel::class.java)
        visitorViewModel = ViewModelProviders.of(this).get(VisitorViewModel::class.java)
        userViewModel = ViewModelProviders.of(this).get(UserManageViewModel::class.java)
        exploreViewModel = ViewModelProviders.of(this).get(ExploreViewModel::class.java)
        followViewModel = ViewModelProviders.of(this).get(FollowViewModel::class.java)
        likeViewModel = ViewModelProviders.of(this).get(LikeViewModel::class.java)
        //添加访问记录
        val currentUid = MMKVHelper.get("uid", "").toString()
        // A visit is recorded only for another user's profile, and the follow button is hidden on
        // one's own.
        if (uid != currentUid) {
            visitorViewModel.addVisitor(uid)
        }
        followLayouts.visibility = if (uid == currentUid) View.GONE else View.VISIBLE
        //图片加载器
        ZoomMediaLoader.getInstance().init(ImagePreviewLoader())
        adapter = ExploreUserHomeAdapter(LikeUpdateFunction(this))
        // The grid's own vertical scrolling is switched off; scroll changes are tracked on
        // userScrollView instead, whose listener is set below.
        recycle.layoutManager = object : StaggeredGridLayoutManager(2, RecyclerView.VERTICAL) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycle.adapter = adapter
        // Refresh and load-more listeners get this activity, so they can reach its page state and
        // loadData.
        swfLayout.setOnRefreshListener(ExploreUserRefreshListener(this))
        recycle.setOnLoadMoreListener(ExploreUserLoadMoreListener(this))
        //请求用户的列表
        loadUserData()
        //监听当前页面的滚动
        userScrollView.setOnScrollChangeListener(ExploreUserScrollListener(this))
        chartLayout.onClick(ExploreUserActionClick(this))
        followLayouts.onClick(ExploreUserFollowClick(this))
        likeLayput.onClick(ExploreUserLikeClick(this))
        superLikeLayout.onClick(ExploreUserVipLikeClick(this))
        follow.onClick(FansClickListener(this))
        followerLayouta.onClick(FollowersClickListener(this))
        userback.onClick(BackClickListener(this))
        more.onClick(MoreClickListener(this))
        // Every observer is bound to this activity's lifecycle and gets results on the main
        // thread: pay results, like and follow changes, blacklist adds, user info and the post
        // list.
        userManageViewModel.androidPayBean.observe(this, PayStatusObserver(this)) //google支付
        likeViewModel.addLikeBean.observe(this, AddLikeObserver(this))//添加点赞
        likeViewModel.delLikeBean.observe(this, DelLikeObserver(this))//取消点赞
        followViewModel.addFollowBean.observe(this, UserFollowAddObserver(this)) //添加关注
        followViewModel.delFollowBean.observe(this, UserFollowDelObserver(this)) //取消关注
        exploreViewModel.updataLikeBean.observe(this, UserLikeObserver(this))
        exploreViewModel.addBlackBean.observe(this, UserBlackAddObserver(this)) //添加黑名单
        userViewModel.userInfoBean.observe(this, UserInfoObserver(this)) //获取用户信息
        exploreViewModel.byIdExploreListBean.observe(this, UserExploreListObserver(this)) //用户的动态列表
        // purchaseListener is a property initialised at construction, so it is already set here
        // although it is declared further down.
        billingClient =
            BillingClient.newBuilder(this).setListener(purchaseListener).enablePendingPurchases().build()
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {}
            // billingReady turns true only on an OK setup result, and a later disconnect does not
            // reset it.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready.
                    billingReady = true
                }
            }
        })
        // Tapping the header opens a one-image preview of imageUrl, starting at index 0.
        imageBg.setOnClickListener {
            val list: MutableList<ImageViewInfo> = ArrayList()
            list.add(ImageViewInfo(url = imageUrl))
            GPreviewBuilder.from(this)
                .setData(list)
                .setCurrentIndex(0)
                .setSingleFling(true)
                .setDrag(false)
                .setSingleShowType(false)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .start()//启动
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.with(this).destroy(); //释放状态栏配置实例
        EventBus.getDefault().unregister(this)
    }

    /**
     * 支付是否初始化完成
     */
    var billingReady = false
    /**
     * Assigned once in onCreate; onEvent and consumePurchase dereference it with !!, so they must
     * run after onCreate.
     */
    var billingClient: BillingClient? = null
    /**
     * Not assigned in this class; whatever it holds when a consume succeeds is the id sent to
     * androidPay.
     */
    var payUserId: String = ""

    private val purchaseListener = object : PurchasesUpdatedListener {
        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
            // Every purchase in an OK update is consumed at once. Cancelled and failed updates
            // fall into empty branches, so nothing is consumed or reported.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (purchase in purchases) {
                    consumePurchase(purchase)
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            } else {
            }
        }
    }

    /**
     * 支付相关
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(payBean: EventPayBean) {
        // Events that arrive before billing setup succeeds are dropped, not queued.
        if (billingReady) {
            val client = billingClient!!
            val skuId = payBean.id
            val skuList = ArrayList<String>()
            skuList.add(skuId)
            val params = SkuDetailsParams.newBuilder()
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
            // Asks Play for the details of the single in-app product named by the event. The
            // result goes to SkuDetailsListener, together with the sku id and the client.
            client.querySkuDetailsAsync(params.build(), SkuDetailsListener(this, skuId, client))
        }
    }
    /**
     * 检查更新用户信息
     */
    fun loadData() = loadUserData()

    fun loadUserData() {
        // The follow button is disabled before the requests go out, and no method in this class
        // enables it again.
        followLayouts.isEnabled =false
        // Both answers return through the byIdExploreListBean and userInfoBean observers
        // registered in onCreate.
        exploreViewModel.getListByUid(page, uid)
        userViewModel.getUserInfo(uid)
    }

    /**
     * 显示标签
     */
    fun showLabel(tags: String) = showTags(tags)

    private fun showTags(tags: String) {
        var tagsObj: MutableList<String> = arrayListOf()
        // Example: "a,b" gives [a, b] and "a" gives [a]. A string with no comma, even an empty
        // one, becomes one tag, so the list is never empty at the check below.
        if (tags.contains(",")) {
            tagsObj = tags.split(",") as MutableList<String>
        } else {
            tagsObj.add(tags)
        }
        if (tagsObj.isNotEmpty()) {
            // Each tag is inflated from me_lab_layout, and its text is the tag string.
            val tagAdapter = object : TagAdapter<String>(tagsObj) {
                override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
                    var tv = LayoutInflater.from(this@ExploreUserPrincipalActivity).inflate(
                        R.layout.me_lab_layout, null, false
                    ) as TextView
                    tv.text = s
                    return tv
                }

                // onSelected and unSelected set the same color, so selecting a tag does not change
                // how it looks.
                override fun onSelected(position: Int, view: View?) {
                    val tv = view as TextView
                    tv.setTextColor(Color.parseColor("#2C2C2C"))
                }

                override fun unSelected(position: Int, view: View?) {
                    val tv = view as TextView
                    tv.setTextColor(Color.parseColor("#2C2C2C"))
                }
            }
            flowLayout.setAdapter(tagAdapter)
        }
    }
    /**
     * -1 selects both buttons and restores their default texts. 0 sets isSuperLiked and deselects
     * only the like button, with the un-like text. 1 deselects both buttons and shows both un-like
     * texts. 2 hides both buttons and shows the chat button. Any other value changes nothing.
     */
    fun updateLikeView(likeState: Int) {
        when (likeState) {
            -1 ->{ //-1为未点赞，初始化的样式
                likeLayput.isSelected = true
                superLikeLayout.isSelected = true
                tvLike.text = getString(R.string.explore_user_home_like)
                tvSupLike.text = getString(R.string.explore_user_home_super_like)
            }
            0 ->{ //超级点赞
                isSuperLiked = true
                tvLike.text = getString(R.string.explore_user_home_un_like)
                likeLayput.isSelected = false
                superLikeLayout.isSelected = true
            }
            1 ->{ //点赞
                isUnliked = true
                tvLike.text = getString(R.string.explore_user_home_un_like)
                likeLayput.isSelected = false
                tvSupLike.text = getString(R.string.explore_user_home_un_super_like)
                superLikeLayout.isSelected = false
            }
            2 ->{
                chartLayout.visibility = View.VISIBLE
                likeLayput.visibility = View.GONE
                superLikeLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 显示关注的样式
     */
    fun onFollowAdded() = showFollowed()

    fun onFollowDeleted() = showUnfollowed()

    /**
     * Hides the follow icon and records the state in isFollowed, which isFollowing exposes.
     */
    fun showFollowed() {
        followImages.visibility = View.GONE
        tvFollow.text = "Unfollow"
        isFollowed = true
    }
    /**
     * 显示未关注的样式
     */
    fun showUnfollowed() {
        followImages.visibility = View.VISIBLE
        tvFollow.text = "follow"
        isFollowed = false
    }

    /**
     * 消费掉Google支付
     */
    fun consumePurchase(purchase: Purchase) {
        // The server is told only after Play reports an OK consume; a failed consume leaves the
        // purchase unconsumed and unreported. The server's answer comes back on androidPayBean,
        // watched by PayStatusObserver.
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken) //放入你的token
            .build()
        billingClient!!.consumeAsync(
            consumeParams
        ) { billingResult, outToken ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Handle the success of the consume operation.
                //发送请求
                userManageViewModel.androidPay(payUserId, purchase.orderId, purchase.purchaseToken)
            }
        }
    }

    /**
     * 添加好友,添加成功后再进行聊天
     */
    fun addFriendAndChat(userAvatar: String, userId: String, chatName: String) {
        // The chat opens only after the friend add succeeds. On error the callback is empty, so
        // the user stays on this page.
        val application = V2TIMFriendAddApplication(userId)
        application.setAddSource("android")
        application.setAddType(2)
        V2TIMManager.getFriendshipManager().addFriend(application, object : V2TIMValueCallback<V2TIMFriendOperationResult> {
            override fun onSuccess(result: V2TIMFriendOperationResult?) {
                // Builds a one-to-one C2C session with the given id, name and avatar, opens
                // ChatActivity with it and then finishes this profile.
                var chatSession = ChatSession()
                chatSession.type = V2TIMConversation.V2TIM_C2C
                chatSession.id = userId
                chatSession.chatName = chatName
                chatSession.userAvatar = userAvatar
                val intent = Intent(this@ExploreUserPrincipalActivity, ChatActivity::class.java)
                intent.putExtra("chatInfo", chatSession)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }

            override fun onError(code: Int, desc: String) {
            }
        })
    }

    companion object {
        /**
         * Puts uid under the "uid" key that onCreate reads back.
         */
        fun start(context: Context, uid: String) {
            context.startActivity(
                IntentFactory.createIntent(context, ExploreUserPrincipalActivity::class.java, *arrayOf("uid" to uid))
            )
        }
    }
}
