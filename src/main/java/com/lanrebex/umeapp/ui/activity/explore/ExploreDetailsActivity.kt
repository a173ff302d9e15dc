/*
 * Shows one article in detail. onCreate reads the "articleId" extra and asks ExploreViewModel for
 * the article, its first page of comments and related articles. It then registers listener objects
 * from app.explore.listeners as LiveData observers and click handlers, each built with this
 * activity, which exposes state and view helpers such as isFollowing, showFollowed and showVideo.
 * EventBus events reload comments or open the discussion screen. A scroll listener switches the
 * title bar style against scrollThreshold, and Jzvd playback is released on pause and handled
 * first on Back.
 */
package com.lanrebex.umeapp.ui.activity.explore

import app.explore.listeners.ArticleDetailObserver
import app.explore.listeners.ArticleLikeCallback
import app.explore.listeners.BlacklistErrorObserver
import app.explore.listeners.CommentCountObserver
import app.explore.listeners.DetailDeleteObserver
import app.explore.listeners.DetailFollowAddObserver
import app.explore.listeners.DetailFollowDelObserver
import app.explore.listeners.DetailListObserver
import app.explore.listeners.ExploreDetailsCloseClick
import app.explore.listeners.ExploreDetailsFollowClick
import app.explore.listeners.ExploreInviteClick
import app.explore.listeners.ExploreLikeObserver
import app.explore.listeners.ExploreMoreMenuClick
import app.explore.listeners.LikeClickListener
import app.explore.listeners.RelatedClickListener
import app.ids.ResourceIds
import app.support.IntentFactory
import app.support.SoftKeyboardWatcher
import com.gyf.barlibrary.ImmersionBar
import app.rx.hooks.getRealScreenSize
import app.rx.hooks.onClick
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide
import com.flurry.android.FlurryAgent
import com.previewlibrary.GPreviewActivity
import com.previewlibrary.GPreviewBuilder
import com.previewlibrary.ZoomMediaLoader
import com.previewlibrary.view.BasePhotoFragment
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.base.BaseNoTitleActivity
import com.lanrebex.umeapp.business.bean.ArticleInfoObject
import com.lanrebex.umeapp.business.bean.EventInsertCommentBean
import com.lanrebex.umeapp.business.bean.ExploreFirstCommentBean
import com.lanrebex.umeapp.ui.adapter.explore.ExploreListAdapter
import com.lanrebex.umeapp.ui.view.EmptyView
import com.lanrebex.umeapp.ui.widget.MaskView
import com.lanrebex.umeapp.view.ImagePreviewLoader
import com.lanrebex.umeapp.view.ImageViewInfo
import com.lanrebex.umeapp.viewmodel.ExploreViewModel
import com.lanrebex.umeapp.viewmodel.FollowViewModel

import org.greenrobot.eventbus.ThreadMode

class ExploreDetailsActivity : BaseNoTitleActivity() {

    var emptyShown: Boolean = false
    /**
     * Read from the stored "uid" in onCreate, so it is unset until then.
     */
    lateinit var userId: String
    var isArticleLike = true
    private lateinit var viewModel: ExploreViewModel
    /**
     * Read-only access to the private view model, returning the same instance that onCreate
     * created.
     */
    val exploreViewModel get() = viewModel
    lateinit var followViewModel: FollowViewModel
    /**
     * Empty until onCreate copies the launching intent's "articleId" extra into it.
     */
    var articleId = ""
    var relatedLiked: Boolean = false
    /**
     * Set to true by showFollowed and to false by showUnfollowed; hasFollowed just returns it.
     */
    var isFollowing = false
    fun hasFollowed() = isFollowing
    var authorUid = ""
    var likeCount = 0
    var articleLiked: Boolean = false
    lateinit var exploreDetailsAdapter: ExploreListAdapter
    var likePosition = 0
    companion object {
        /**
         * No "isMyExplore" extra is added here, so onCreate reads it as false.
         */
        fun startWithArticle(context: Context, articleId: String) {
            context.startActivity(
                IntentFactory.createIntent(
                    context, ExploreDetailsActivity::class.java,
                    "articleId" to articleId
                )
            )

        }

        fun startMyArticle(context: Context, articleId: String, isMyExplore: Boolean) {
            context.startActivity(
                IntentFactory.createIntent(
                    context,
                    ExploreDetailsActivity::class.java,
                    "articleId" to articleId,
                    "isMyExplore" to isMyExplore
                )
            )
        }

        /**
         * Static entry point that forwards to the given activity's previewImage.
         */
        fun previewImageFrom(activity: ExploreDetailsActivity, url: String) = activity.previewImage(url)
    }


    /**
     * After a comment is inserted, comments are reloaded with the same arguments onCreate uses,
     * page 1 and "". ThreadMode.MAIN runs the handler on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(data: EventInsertCommentBean) {
        viewModel.getCommentAll(articleId, 1, "")
    }

    /**
     * The comment count and the comment icon ask for this article's comments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(data: ExploreFirstCommentBean) {
        // Uses the event's articleId, which need not equal this.articleId, together with
        // authorUid, which is empty until something assigns it.
        ExploreInvitationDiscussActivity.start(this, data.articleId, authorUid)
    }

    override fun onBackPressed() {
        // When Jzvd.backPress() returns true the back press is consumed and the page stays open.
        if (Jzvd.backPress()) {
            return
        } else {
            return super.onBackPressed()
        }
    }

    /**
     * View.setOnScrollChangeListener, used below, exists only from API 23 (M).
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explore_details)
        // Paired with EventBus.getDefault().unregister(this) in onDestroy; both calls must stay together.
        EventBus.getDefault().register(this)
        // ViewModelProviders.of(this) scopes both view models to this activity, so they survive
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(ExploreViewModel::class.java)
        followViewModel = ViewModelProviders.of(this).get(FollowViewModel::class.java)
        var softKeyboardWatcher = SoftKeyboardWatcher(this)
        // Sets the image loader once here, before any previewImage call can open GPreviewActivity.
        ZoomMediaLoader.getInstance().init(ImagePreviewLoader())
        val statusBarConfig = ImmersionBar.with(this)
        // Starts with light status-bar content over the page header; the scroll listener switches
        // it as the page scrolls.
        statusBarConfig.statusBarDarkFont(false, 0.0f)
        statusBarConfig.init()
        userId = MMKVHelper.get("uid", "").toString()
        //文章id
        articleId = intent.getStringExtra("articleId")
        val isMyExplore = intent.getBooleanExtra("isMyExplore", false)
        viewModel.getArticleInfo(articleId)
        val discuss = findViewById<TextView>(ResourceIds.discuss)
        discuss.isEnabled = false
        val followLayout = findViewById<RelativeLayout>(ResourceIds.followLayout)
        followLayout.isEnabled = false
        viewModel.getCommentAll(articleId, 1, "")
        exploreDetailsAdapter = ExploreListAdapter(ArticleLikeCallback(this))
        val recycle = findViewById<RecyclerView>(ResourceIds.recycle)
        // A two-column vertical staggered grid whose manager never scrolls vertically, so the
        // outer ScrollView does all the scrolling.
        recycle.layoutManager= ExploreDetailsLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        recycle.adapter=exploreDetailsAdapter
        val editsome = findViewById<TextView>(ResourceIds.editsome)
        onClick(editsome, ExploreInviteClick(this))
        val followLayout1 = findViewById<RelativeLayout>(ResourceIds.followLayout)
        onClick(followLayout1, ExploreDetailsFollowClick(this))
        val iamgeback = findViewById<ImageView>(ResourceIds.iamgeback)
        onClick(iamgeback, ExploreDetailsCloseClick(this))
        val more = findViewById<ImageView>(ResourceIds.more)
        onClick(more, ExploreMoreMenuClick(this))
        val imageLike = findViewById<ImageView>(ResourceIds.imageLike)
        onClick(imageLike, LikeClickListener(this))
        val exploreDetailsEmtype = findViewById<EmptyView>(ResourceIds.exploreDetailsEmtype)
        onClick(exploreDetailsEmtype, RelatedClickListener(this))
        this.viewModel.getRelatedArticleList()
        // These observers are registered after the requests above are issued. LiveData still hands
        // an active observer its latest value, so a result that arrives first is not lost.
        this.viewModel.commentAllBean.observe(this, CommentCountObserver(this))
        this.viewModel.updataLikeBean.observe(this, ExploreLikeObserver(this))
        this.viewModel.addBlackBean.observe(this, BlacklistErrorObserver(this))
        this.viewModel.articleInfoBean.observe(this, ArticleDetailObserver(this))
        this.followViewModel.addFollowBean.observe(this, DetailFollowAddObserver(this))
        this.followViewModel.delFollowBean.observe(this, DetailFollowDelObserver(this))
        this.viewModel.delExploreListBean.observe(this, DetailDeleteObserver(this))
        this.viewModel.relatedExploreListBean.observe(this, DetailListObserver(this))
        val scrollView = findViewById<ScrollView>(ResourceIds.scrollView)
        // Each scroll event re-applies one of two styles. With scrollThreshold 600, scrollY 501
        // gives the white bar with dark icons and dark status text, while scrollY 500 gives the
        // transparent one. While scrollThreshold is 0, any scrollY of 0 or more exceeds -100, so
        // the white style is always chosen.
        scrollView.setOnScrollChangeListener(object : View.OnScrollChangeListener {
            override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                if (scrollY > scrollThreshold-100) {
                    findViewById<ImageView>(ResourceIds.iamgeback).setBackgroundResource(R.mipmap.base_back)
                    findViewById<ImageView>(ResourceIds.more).setBackgroundResource(R.mipmap.more_black)
                    findViewById<LinearLayout>(ResourceIds.exploreTitleBg)
                        .setBackgroundColor(resources.getColor(R.color.white))
                    val statusBarConfig = ImmersionBar.with(this@ExploreDetailsActivity)
                    statusBarConfig.statusBarDarkFont(true, 0.0f)
                    statusBarConfig.init()
                } else {
                    findViewById<ImageView>(ResourceIds.iamgeback).setBackgroundResource(R.mipmap.explore_back)
                    findViewById<ImageView>(ResourceIds.more).setBackgroundResource(R.mipmap.explore_set_more)
                    findViewById<LinearLayout>(ResourceIds.exploreTitleBg)
                        .setBackgroundColor(resources.getColor(R.color.transparent))
                    val statusBarConfig = ImmersionBar.with(this@ExploreDetailsActivity)
                    statusBarConfig.statusBarDarkFont(false, 0.0f)
                    statusBarConfig.init()
                }
            }


        })

    }

    /**
     * Stays 0 until showVideo sets it to the player height in pixels.
     */
    var scrollThreshold = 0f
    override fun onDestroy() {
        super.onDestroy()
        // Undoes the EventBus.register in onCreate, so no events reach this instance after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        // Stops every Jzvd player, so video does not keep playing after the page loses focus.
        Jzvd.releaseAllVideos()
        super.onPause()
    }

    /**
     * Opens GPreviewActivity on a single image: the list holds one ImageViewInfo, position 0
     * selects it, and the dot indicator is set but hidden by "isShow" false.
     */
    fun previewImage(previewPath: String) {
        var imagePath = previewPath
        val previewImgList: MutableList<ImageViewInfo> = ArrayList()
        val mDatas = ImageViewInfo(imagePath)
        val intent = Intent()
        previewImgList.add(mDatas)

        // The cast works because previewImgList was created as an ArrayList, with ImageViewInfo as
        // the Parcelable element type.
        intent.putParcelableArrayListExtra("imagePaths", previewImgList as java.util.ArrayList<out Parcelable>)
        //选中第一个
        intent.putExtra("position", 0)
        //是否支持单击或滑动关闭Activity
        intent.putExtra("isSingleFling", true)
        //单击或滑动关闭时，是否使用拖拽效果
        intent.putExtra("isDrag", false)
        //是否显示indicator
        intent.putExtra("isShow", false)
        intent.putExtra("type", GPreviewBuilder.IndicatorType.Dot)
        intent.setClass(this, GPreviewActivity::class.java)
        // Clears the library's static fragment listener before the preview opens.
        BasePhotoFragment.listener = null
        startActivity(intent)
        // Zero animation resources turn off the transition into the preview.
        overridePendingTransition(0, 0)
        FlurryAgent.logEvent("Open_Photo_Fullscreen")
    }


    /**
     * Updates the given activity: hides the follow icon, shows "Unfollow" and sets isFollowing,
     * which hasFollowed reports. The no-argument overload passes this.
     */
    fun showFollowed(activity: ExploreDetailsActivity) {
        val followImage = activity.findViewById<ImageView>(ResourceIds.followImage)
        followImage.visibility = View.GONE

        val follow = activity.findViewById<TextView>(ResourceIds.follow)
        follow.text = "Unfollow"

        activity.isFollowing = true
    }

    fun showFollowed() = showFollowed(this)

    fun showUnfollowed() = showUnfollowed(this)

    /**
     * The reverse of showFollowed: shows the icon again, sets "follow" text and clears
     * isFollowing.
     */
    fun showUnfollowed(activity: ExploreDetailsActivity) {
        val followImage = activity.findViewById<ImageView>(ResourceIds.followImage)
        followImage.visibility = View.VISIBLE

        val follow = activity.findViewById<TextView>(ResourceIds.follow)
        follow.text = "follow"
        activity.isFollowing = false
    }

    /**
     * Sizes the player to the full display width, with height width / mediaImage.scale capped at
     * the real screen height. For example, 1080 / 0.75 = 1440 stays 1440 on a 2340 screen, while
     * 1080 / 0.4 = 2700 is capped to 2340. The capped height also becomes scrollThreshold and the
     * size of the mengban mask.
     */
    @SuppressLint("CheckResult")
    fun showVideo(url: String, mediaImage: ArticleInfoObject.DataBean.MediaImageBean) {
        val jsonMap = mutableMapOf<String, String>()
        jsonMap["PostType"] = "Videos"
        FlurryAgent.logEvent("Open_Post_Detail", jsonMap)
        val context = this
        val dm = context.resources.displayMetrics
        val width = dm.widthPixels
        val height = width / mediaImage.scale
        val jz_video = findViewById<JzvdStd>(ResourceIds.jz_video)
        val params = jz_video.layoutParams
        params.width = width
        // Index 1 of getRealScreenSize is the value the height is capped against below.
        val screenHeight=getRealScreenSize(App.appContext())[1]
        params.height = if (height.toInt() > screenHeight)
            screenHeight
        else
            height.toInt()
        findViewById<JzvdStd>(ResourceIds.jz_video).layoutParams = params
        scrollThreshold=if (height.toInt()>screenHeight)
            screenHeight.toFloat()
        else
            height.toInt().toFloat()
        // The mask gets the same width and capped height as the player, so it covers exactly the
        // video area.
        val mengban = findViewById<MaskView>(ResourceIds.mengban)
        val layoutParams = mengban.layoutParams
        layoutParams.height = if (height.toInt() > screenHeight)
            screenHeight
        else
            height.toInt()
        layoutParams.width = width
        findViewById<MaskView>(ResourceIds.mengban).layoutParams = layoutParams
        // Loads the video URL with an empty title.
        findViewById<JzvdStd>(ResourceIds.jz_video).setUp(url, "")
        // mediaImage.url is loaded into the player's posterImageView.
        Glide.with(this).load(mediaImage.url).into(findViewById<JzvdStd>(ResourceIds.jz_video).posterImageView)
    }


}
