/*
 * Renders a user-info response onto the fragment's profile screen each time the observed value
 * changes. The refresh spinner is stopped first for every value, null included, so a failed or
 * rejected load never leaves it spinning. The rest of the work happens only when the response is
 * non-null and its returnCode is "1000". In that case it stores gender and expiry values through
 * MMKVHelper, fills the name and count fields, and copies values onto fragment fields. It then
 * toggles the signature and tag areas, sizes the header to a square of screen width and loads the
 * photo with Glide.
 */
package app.me.observers

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ids.ResourceIds
import app.rx.hooks.getScreenWidth
import com.bumptech.glide.Glide
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.UserInfoObject
import com.lanrebex.umeapp.ui.fragment.me.MeFragment
import com.lanrebex.umeapp.ui.widget.MaskView
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * Values must arrive only while the fragment has a view, because onChanged calls requireView,
 * which throws when the view is absent.
 */
class MeInfoObserver(private val fragment: MeFragment) : Observer<UserInfoObject> {

    override fun onChanged(it: UserInfoObject?) {
        fragment.requireView().apply {
            findViewById<SwipeRefreshLayout>(ResourceIds.swfLayout).isRefreshing = false
            if (it != null && it.returnCode == "1000") {
                MMKVHelper.put("gender", it.result.userInfo.gender)
                // The badge shows only while vipExpire, compared as epoch milliseconds against the
                // current clock, is still in the future; an expiry exactly equal to now hides it.
                findViewById<ImageView>(ResourceIds.meIsVip).visibility =
                    if (it.result.userInfo.vipExpire > System.currentTimeMillis())
                        View.VISIBLE
                    else
                        View.GONE

                MMKVHelper.put("vipExpire", it.result.userInfo.vipExpire)
                MMKVHelper.put("whoLikesMeExpire", it.result.userInfo.whoLikesMeExpire)

                findViewById<TextView>(ResourceIds.name).text = it.result.userInfo.nickname
                findViewById<TextView>(ResourceIds.followNum).text = it.result.followCount.toString()
                findViewById<TextView>(ResourceIds.followerNum).text =
                    it.result.followerCount.toString()
                findViewById<TextView>(ResourceIds.visitorNum).text =
                    it.result.vistorsCount.toString()
                findViewById<TextView>(ResourceIds.likeNum).text = it.result.likeCount.toString()
                fragment.userId = it.result.userInfo.photo
                fragment.userLevel = it.result.userInfo.vipExpire
                // TextUtils.isEmpty treats null and "" alike, so either hides the signature view
                // instead of showing a blank line; the old text is left in place.
                if (!TextUtils.isEmpty(it.result.userInfo.signature)) {
                    findViewById<TextView>(ResourceIds.tvSignature).text = it.result.userInfo.signature
                    findViewById<TextView>(ResourceIds.tvSignature).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(ResourceIds.tvSignature).visibility = View.GONE
                }
                if (!TextUtils.isEmpty(it.result.userInfo.lable)) {
                    var lable = it.result.userInfo.lable
                    findViewById<TagFlowLayout>(ResourceIds.flowLayout).visibility = View.VISIBLE
                    // The string is split on commas, so "a,b" gives two tags, while "a," gives "a"
                    // plus an empty tag.
                    var tag = lable?.split(",")
                    if (tag != null && tag.isNotEmpty()) {
                        val adapter = MeLabTagAdapter(fragment, tag, tag)
                        findViewById<TagFlowLayout>(ResourceIds.flowLayout).adapter = adapter
                    }
                } else {
                    findViewById<TagFlowLayout>(ResourceIds.flowLayout).visibility = View.GONE
                }
                // The header container, photo and MaskView all take a height equal to the screen
                // width, so a width of 1080 makes each of them 1080 tall.
                var screenWidth = getScreenWidth(fragment.activity)
                findViewById<RelativeLayout>(ResourceIds.bgLayout).layoutParams.height = screenWidth
                findViewById<ImageView>(ResourceIds.myPhoto).layoutParams.height = screenWidth
                findViewById<MaskView>(ResourceIds.mengban).layoutParams.height = screenWidth

                fragment.avatarUrl = it.result.userInfo.photo
                // Placeholder and error use the same drawable, so a failed photo load looks the
                // same as one still in progress.
                Glide.with(fragment).load(it.result.userInfo.photo)
                    .placeholder(R.mipmap.zhanwei)
                    .error(R.mipmap.zhanwei)
                    .into(findViewById<ImageView>(ResourceIds.myPhoto))
            }
        }
    }

}
