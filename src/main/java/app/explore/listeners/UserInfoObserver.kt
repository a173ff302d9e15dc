/*
 * Renders a user profile response into the profile screen and stores follow state, photo, nickname
 * and gender on the activity's fields. Only return code "1000" is handled; anything else leaves
 * the screen untouched. Comparing the uid stored in MMKVHelper with the profile's memberUid
 * chooses between hiding the bottom bar and setting up the like, super-like and chat buttons from
 * likeType. Follow state is drawn through the activity's showFollowed or showUnfollowed. The photo
 * is loaded twice with Glide: once as a bitmap for ImageBgScaler and once into the background
 * image.
 */
package app.explore.listeners

import com.bumptech.glide.Glide
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.support.AspectRatioTarget
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.UserInfoObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

/**
 * Fills the user profile screen. A result asked for after a purchase (isPaid) only stores the two
 * expiry values; other results fill the views.
 */
class UserInfoObserver<T>(val activity: ExploreUserPrincipalActivity) : Observer<T> {
    override fun onChanged(t: T) {
        if (t != null && (t as UserInfoObject).returnCode == "1000"){
         // The flag is cleared here, so this branch runs once per purchase and touches no view.
         if (activity.isPaid){
             activity.isPaid = false
             MMKVHelper.put("vipExpire",t.result.userInfo.vipExpire)
             MMKVHelper.put("whoLikesMeExpire",t.result.userInfo.whoLikesMeExpire)
         }else{
             activity.findViewById<RelativeLayout>(R.id.followLayouts).isEnabled = true
             activity.findViewById<TextView>(R.id.followNum).setText(t.result.followCount.toString())
             activity.findViewById<TextView>(R.id.followerNum).setText(t.result.followerCount.toString())
             activity.findViewById<TextView>(R.id.likeNum).setText(t.result.likeCount.toString())
             activity.findViewById<TextView>(R.id.name).setText(t.result.userInfo.nickname)
             activity.findViewById<TextView>(R.id.location).text = t.result.userInfo.location
             // isFollowed is stored before the button setup below, which reads it to pick
             // showFollowed or showUnfollowed.
             activity.isFollowed = t.result.isFollowedFlag
             activity.photoUrl = t.result.userInfo.photo
             activity.nickname = t.result.userInfo.nickname
             activity.findViewById<TextView>(R.id.tvAge).text = t.result.userInfo.age.toString()
             activity.gender = t.result.userInfo.gender
             // Any gender other than exactly "Male", including null, gets the female icon.
             if (t.result.userInfo.gender == "Male") {
                 activity.findViewById<ImageView>(R.id.iamgeSex).setBackgroundResource(R.mipmap.ep_user_man)
             } else {
                 activity.findViewById<ImageView>(R.id.iamgeSex).setBackgroundResource(R.mipmap.ep_user_woman)
             }

             //如果是本人 不展示底部按钮
             if (MMKVHelper.get("uid", "").toString() == t.result.userInfo.memberUid) {
                 activity.findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.GONE
             } else {
                 // These are the visitor defaults: chat hidden, like and super-like shown;
                 // likeType below may switch to chat.
                 activity.findViewById<RelativeLayout>(R.id.chartLayout).visibility = View.GONE
                 activity.findViewById<RelativeLayout>(R.id.likeLayput).visibility = View.VISIBLE
                 activity.findViewById<RelativeLayout>(R.id.superLikeLayout).visibility = View.VISIBLE
                 // With likeType -1 both buttons are selected and show the like labels; any other
                 // value outside 0, 1 and 2 leaves the buttons shown but their selection and text
                 // as they were.
                 if (t.result.userInfo.likeType != -1) {
                     when (t.result.userInfo.likeType) {
                         0 -> { //喜欢
                             activity.isLiked = true
                             activity.findViewById<TextView>(R.id.tvLike).text = activity.getString(R.string.explore_user_home_un_like)
                             activity.findViewById<RelativeLayout>(R.id.likeLayput).setSelected(false)
                             activity.findViewById<RelativeLayout>(R.id.superLikeLayout).setSelected(true)
                         }
                         1 -> { //超级喜欢
                             // Super-like also deselects the like button and switches both labels
                             // to their undo text.
                             activity.isSuperLiked = true
                             activity.findViewById<TextView>(R.id.tvLike).text = activity.getString(R.string.explore_user_home_un_like)
                             activity.findViewById<RelativeLayout>(R.id.likeLayput).setSelected(false)
                             activity.findViewById<TextView>(R.id.tvSupLike).text = activity.getString(R.string.explore_user_home_un_super_like)
                             activity.findViewById<RelativeLayout>(R.id.superLikeLayout).setSelected(false)
                         }
                         2 -> { //聊天
                             // Case 2 replaces both like buttons with the chat entry.
                             activity.findViewById<RelativeLayout>(R.id.chartLayout).visibility = View.VISIBLE
                             activity.findViewById<RelativeLayout>(R.id.likeLayput).visibility = View.GONE
                             activity.findViewById<RelativeLayout>(R.id.superLikeLayout).visibility = View.GONE
                         }
                     }
                 } else {
                     activity.findViewById<RelativeLayout>(R.id.likeLayput).setSelected(true)
                     activity.findViewById<RelativeLayout>(R.id.superLikeLayout).setSelected(true)
                     activity.findViewById<TextView>(R.id.tvLike).text = activity.getString(R.string.explore_user_home_like)
                     activity.findViewById<TextView>(R.id.tvSupLike).text = activity.getString(R.string.explore_user_home_super_like)
                 }
             }
             // This runs for both the owner and visitor cases.
             if (activity.isFollowed) {
                 activity.showFollowed()
             }else{
                 activity.showUnfollowed()
             }
             // run lets load and into act on the same bitmap request builder, while
             // this@UserInfoObserver passes the observer, not the builder, to ImageBgScaler.
             Glide.with(activity).asBitmap().run {
                 load(t.result.userInfo.photo)
                 into(AspectRatioTarget(ImageBgScaler(this@UserInfoObserver)))
             }

             // head_df is shown while loading and on failure, for example when the photo URL is
             // null or broken.
             Glide.with(activity)
                 .load(t.result.userInfo.photo)
                 .placeholder(R.mipmap.head_df)
                 .error(R.mipmap.head_df)
                 .into(activity.findViewById<ImageView>(R.id.imageBg))
             // imageUrl receives the same photo URL already stored in photoUrl.
             activity.imageUrl = t.result.userInfo.photo
             // The signature block is hidden only when both signature and label are null or empty;
             // otherwise each part below is filled only if present.
             if((t.result.userInfo.signature.isNullOrEmpty()) && (t.result.userInfo.lable.isNullOrEmpty())){
                 activity.findViewById<LinearLayout>(R.id.signaLayout).visibility = View.GONE
             }
             if (!t.result.userInfo.signature.isNullOrEmpty()) {
                 activity.findViewById<TextView>(R.id.tvSignature).text = t.result.userInfo.signature
             }

             if (!t.result.userInfo.lable.isNullOrEmpty()) {

                 val labellist=t.result.userInfo.lable
                 activity.showLabel(labellist)
             }
         }
        }
     }
}
