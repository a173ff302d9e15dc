/*
 * Full-screen match screen showing the signed-in user's photo from MMKVHelper beside the matched
 * user's photo and name. start passes photoUrl, uid and name as extras and applies an entry
 * animation. Tapping the other photo opens that user's profile and closes this screen, and
 * "continue" just closes it. The talk button sends an IM friend request; only on success does it
 * open ChatActivity with a ChatSession built from the same extras and close this screen.
 */
package com.lanrebex.umeapp.ui.fragment.match

import app.chat.ui.ChatSession
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.rx.hooks.onClick
import app.support.IntentFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.BaseDialogActivity
import com.lanrebex.umeapp.moudule.im.ChatActivity
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * 匹配成功页面
 */
class MatchActivity : BaseDialogActivity() {
    companion object {
        fun start(context: Context,photoUrl:String,uid:String,name:String) {
            // The context must be an Activity: after startActivity it is cast to Activity for
            // overridePendingTransition, and any other Context throws ClassCastException.
            context.startActivity(
                    IntentFactory.createIntent(
                            context,
                            MatchActivity::class.java,
                            "photoUrl" to photoUrl,
                            "uid" to uid,
                            "name" to name)
            )
            (context as Activity).overridePendingTransition(R.anim.report_cause_in, 0)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_match)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout draw behind a transparent status bar; guarded because statusBarColor
            // exists only from Lollipop.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT

        }
        val photoUrl=intent.getStringExtra("photoUrl")
        val uid=intent.getStringExtra("uid")
        val name=intent.getStringExtra("name")

        findViewById<TextView>(R.id.tvname).text = "you have matched with  "+name
        // Both avatars are circle-cropped, and head_df shows while loading and when the load
        // fails.
        Glide.with(this).load(MMKVHelper.get("photo", "")).placeholder(R.mipmap.head_df).error(R.mipmap.head_df).apply(RequestOptions.bitmapTransform(CircleCrop())).into(findViewById<ImageView>(R.id.myPhoto))
        Glide.with(this).load(photoUrl).placeholder(R.mipmap.head_df).error(R.mipmap.head_df).apply(RequestOptions.bitmapTransform(CircleCrop())).into(findViewById<ImageView>(R.id.otherPhoto))
        findViewById<ImageView>(R.id.otherPhoto).onClick{
            ExploreUserPrincipalActivity.start(this,uid)
            finish()
        }
        findViewById<TextView>(R.id.tvcontinue).onClick {
            finish()
        }
     findViewById<TextView>(R.id.tvTalk).onClick {
             addFriendAndChat(photoUrl,uid,name)



    }
    }

    /**
     * Sends the friend request through the IM SDK's friendship manager; the chat screen opens only
     * inside the success callback.
     */
    fun addFriendAndChat(photoUrl:String,uid:String,name:String){

            V2TIMManager.getFriendshipManager().addFriend( V2TIMFriendAddApplication(uid).apply {
                setAddSource("android")
                setAddType(2)

            }, object : V2TIMValueCallback<V2TIMFriendOperationResult> {
                override fun onSuccess(result: V2TIMFriendOperationResult?) {
                    // The session carries the matched user's id, name and avatar so ChatActivity
                    // can open that conversation directly.
                    var chat = ChatSession().apply {
                        type = 1
                        id = uid
                        chatName = name
                        userAvatar = photoUrl
                    }
                    var intent = Intent(this@MatchActivity, ChatActivity::class.java)
                    intent.putExtra("chatInfo", chat)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    this@MatchActivity.startActivity(intent)
                    // Finishing here removes the match screen, so going back from the chat skips
                    // it.
                    finish()
                }

                // A failed request is only logged; no message appears, and the user stays on this
                // screen and can tap again.
                override fun onError(code: Int, desc: String?) {
                    Log.e("aaaaaa","1111111")
                }
            })
    }
}
