/*
 * Fills the article details screen from an ArticleInfoObject delivered to onChanged. Only a
 * returnCode of "1000" with a non-null result is handled; anything else, including null, leaves
 * every view as it was. The article type picks the media: type 0 sizes and fills an image banner
 * and its mask, and type 1 hides the banner and passes the media URL and cover to the activity's
 * video player. The author, text, topic, like and follow state are then written into views and
 * activity fields. Click handlers are attached that open the topic page, open the author's page or
 * post a comment event carrying the article id.
 */
package app.explore.listeners

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.ids.ResourceIds
import app.rx.hooks.formatDate
import app.rx.hooks.getScreenWidth
import app.rx.hooks.onClick
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.business.bean.ArticleInfoObject
import com.lanrebex.umeapp.business.bean.ExploreFirstCommentBean
import com.lanrebex.umeapp.ui.activity.explore.ExploreBannerAdapter
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import com.lanrebex.umeapp.ui.activity.explore.ExploreSubjectTalkActivity
import com.lanrebex.umeapp.ui.widget.MaskView
import com.youth.banner.Banner as YouthBanner
import com.youth.banner.indicator.CircleIndicator
import org.greenrobot.eventbus.EventBus

private typealias Banner = YouthBanner<ArticleInfoObject.DataBean.ImageBean, ExploreBannerAdapter>

class ArticleDetailObserver(val activity: ExploreDetailsActivity) : Observer<Any> {
    override fun onChanged(anyData: Any?) {
        // The cast is not checked at compile time: null passes through, while a non-null value of
        // any other type throws ClassCastException here.
        val result = anyData as ArticleInfoObject?
        if (result?.returnCode == "1000" && result.result != null) {
            // Sets Jzvd's image display type globally, before any video below is shown.
            Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER)
            val bean = result.result
            // Types other than 0 and 1 change neither the banner's nor the player's visibility,
            // but the rest of the screen is still filled.
            if (bean.articleType == 0) {//文章
                activity.findViewById<Banner>(ResourceIds.banner).visibility = View.VISIBLE
                activity.findViewById<JzvdStd>(ResourceIds.jz_video).visibility = View.GONE
                val mDatas = bean.imgs
                val dm = activity.resources.displayMetrics
                val screenWidth = dm.widthPixels
                val screenHeight = dm.heightPixels - 200
                // The height follows the first image's scale, so imgs must hold at least one
                // entry. For example, a 1080 px wide screen with scale 0.75 gives 1440, which is
                // kept if the screen height minus 200 is larger.
                var showHeight = screenWidth / mDatas[0].scale
                if (showHeight > screenHeight) {//防止高度太高
                    showHeight = screenHeight.toFloat()
                }
                val imgLayoutParams = activity.findViewById<Banner>(ResourceIds.banner).layoutParams
                // A second cap comes from getScreenWidth; if it returned 1080, a height of 1440
                // would become 1080 in both the layout and showHeight.
                val maxScreenHeight = getScreenWidth(App.appContext())
                if (showHeight.toInt() > maxScreenHeight) {
                    imgLayoutParams.height = maxScreenHeight
                    showHeight = maxScreenHeight.toFloat()
                } else {
                    imgLayoutParams.height = showHeight.toInt()
                }
                imgLayoutParams.width = screenWidth
                activity.findViewById<Banner>(ResourceIds.banner).layoutParams = imgLayoutParams

                // The mask gets the same width and height as the banner, so it covers exactly the
                // image area.
                val layoutParams = activity.findViewById<MaskView>(ResourceIds.mengban).layoutParams
                if (showHeight.toInt() > maxScreenHeight) {
                    layoutParams.height = maxScreenHeight
                } else {
                    layoutParams.height = showHeight.toInt()
                }
                layoutParams.width = screenWidth
                activity.findViewById<MaskView>(ResourceIds.mengban).layoutParams = layoutParams
                // The activity receives the final banner height as its scroll threshold.
                activity.scrollThreshold = showHeight.toInt().toFloat()
                //Banner
                val adapter = ExploreBannerAdapter(activity, mDatas, mDatas)
                activity.findViewById<Banner>(ResourceIds.banner).setAdapter(adapter)
                // Ties the banner to the activity's lifecycle through the Banner library's
                // observer.
                activity.findViewById<Banner>(ResourceIds.banner).addBannerLifecycleObserver(activity)//添加生命周期观察者
                activity.findViewById<Banner>(ResourceIds.banner).setIndicator(CircleIndicator(activity))
                activity.findViewById<Banner>(ResourceIds.banner).setIndicatorSelectedColor(Color.parseColor("#ffffff"))
                activity.findViewById<Banner>(ResourceIds.banner).setIndicatorNormalColor(Color.parseColor("#9C9C9C"))
            } else if (bean.articleType == 1) {//视频
                activity.findViewById<JzvdStd>(ResourceIds.jz_video).visibility = View.VISIBLE
                activity.findViewById<Banner>(ResourceIds.banner).visibility = View.GONE
                activity.showVideo(bean.mediaUrl, bean.mediaImg)
            }
            // These fields are filled for every article type, including types with no media
            // branch.
            activity.findViewById<TextView>(ResourceIds.name).text = bean.nickname
            activity.findViewById<TextView>(ResourceIds.content).text = bean.content
            activity.findViewById<TextView>(ResourceIds.tvTitle).text = bean.title
            activity.findViewById<TextView>(ResourceIds.time).text = formatDate(bean.createtime)
            activity.authorUid = bean.uid
            // articleId and msgTitle are captured here, so the click lambdas below use this
            // response's values.
            val articleId = bean.articleId
            // The comment and follow controls are enabled here, after a successful load.
            activity.findViewById<TextView>(ResourceIds.discuss).isEnabled = true
            activity.findViewById<RelativeLayout>(ResourceIds.followLayout).isEnabled = true
            activity.isFollowing = bean.followedFlag
            activity.findViewById<TextView>(ResourceIds.tip).text = bean.topic
            val msgTitle = bean.topic
            activity.findViewById<TextView>(ResourceIds.tip).onClick {
                val bundle = Bundle()
                // The topic page takes the bare topic, as the name it searches for.
                bundle.putString("topicName", msgTitle)
                activity.startActivity(Intent(activity, ExploreSubjectTalkActivity::class.java).putExtras(bundle))
            }
            activity.articleLiked = bean.isIslike
            // The large like icon is chosen from the server's like flag, which is also stored in
            // articleLiked.
            if (bean.isIslike) {
                activity.findViewById<ImageView>(ResourceIds.imageLike).setBackgroundResource(R.mipmap.like_big)
            } else {
                activity.findViewById<ImageView>(ResourceIds.imageLike).setBackgroundResource(R.mipmap.no_like_big)
            }
            activity.likeCount = bean.likeCount
            activity.findViewById<TextView>(ResourceIds.likeNum).text = bean.likeCount.toString()
            // hasFollowed picks which follow display is shown; isFollowing was assigned above from
            // followedFlag.
            if (activity.hasFollowed()) {
                activity.showFollowed()
            } else {
                activity.showUnfollowed()
            }
                // The avatar is loaded with a circle crop, and head_df is shown while it loads and
                // if loading fails.
                Glide
                    .with(activity)
                    .load(bean.photo)
                    .placeholder(R.mipmap.head_df)
                    .error(R.mipmap.head_df)
                    .apply(RequestOptions.bitmapTransform(CircleCrop())).into(activity.findViewById<ImageView>(ResourceIds.headImage))

            activity.findViewById<ImageView>(ResourceIds.headImage).onClick {
                val intent = Intent(activity, ExploreUserPrincipalActivity::class.java)
                intent.putExtra("uid",result.result.uid)
                activity.startActivity(intent)
            }
            // The comment text and the comment icon post the same ExploreFirstCommentBean event on
            // the default EventBus, so both reach the same subscribers.
            activity.findViewById<TextView>(ResourceIds.discuss).onClick {
                EventBus.getDefault().post(
                    ExploreFirstCommentBean(
                        articleId
                    )
                )
            }
            activity.findViewById<ImageView>(ResourceIds.imageDiscuss).onClick {
                EventBus.getDefault().post(
                    ExploreFirstCommentBean(
                        articleId
                    )
                )
            }
        }
    }
}
