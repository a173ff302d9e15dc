/*
 * Shows visitors in a RecyclerView list, one row per visitor. refresh and loadMore feed pages
 * through updateVisitors into the shared visitors list, and the whole list is then redrawn. On
 * each bind, the row compares a locally stored VIP expiry time with the clock. That one check
 * decides whether the avatar is clear or blurred, whether visitorGroup shows, and where a tap on
 * the row leads.
 */
package com.lanrebex.umeapp.ui.fragment.me

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.ids.ResourceIds
import app.rx.hooks.formatChatTime
import app.rx.hooks.onClick
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.VisitorMeListObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import com.lanrebex.umeapp.ui.activity.me.VipDialogActivity
import jp.wasabeef.glide.transformations.BlurTransformation
import java.util.ArrayList

class MyVistorsAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<MyVistorsAdapter.ViewHolder>() {

    /**
     * Backing list that getItemCount and onBindViewHolder index into; it is a public var, so
     * callers can also change it without the adapter being notified.
     */
    var visitors = ArrayList<VisitorMeListObject.DataBean.PageInfoBean.UserData>()

    override fun getItemCount(): Int {
        return visitors.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_visitor_new, parent, false))
    }

    /**
     * With clear true, the list is replaced: 20 rows plus a 10-item list gives 10 rows. With clear
     * false, items are appended and the same case gives 30. Either way notifyDataSetChanged
     * rebinds every row, since no diff is computed.
     */
    fun updateVisitors(list: ArrayList<VisitorMeListObject.DataBean.PageInfoBean.UserData>, clear: Boolean) {
        if (clear) {
            visitors.clear()
        }

        visitors.addAll(list)
        notifyDataSetChanged()
    }

    /** Replaces the rows with a first page. */
    fun refresh(list: List<VisitorMeListObject.DataBean.PageInfoBean.UserData>) = updateVisitors(ArrayList(list), true)

    /** Appends a further page. */
    fun loadMore(list: List<VisitorMeListObject.DataBean.PageInfoBean.UserData>) = updateVisitors(ArrayList(list), false)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = visitors[position]
        holder.bind(data)
    }

    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        fun bind(data: VisitorMeListObject.DataBean.PageInfoBean.UserData) {
            itemView.findViewById<TextView>(ResourceIds.tvName).text = data.nickname
            // Only the exact string "Male" gets the man icon; "male", null or any other value
            // falls to the woman icon.
            if (data.gender =="Male"){
                itemView.findViewById<ImageView>(ResourceIds.tvGende).setBackgroundResource(R.mipmap.visitor_man)
            }else{
                itemView.findViewById<ImageView>(ResourceIds.tvGende).setBackgroundResource(R.mipmap.visitor_woman)
            }
            itemView.findViewById<TextView>(ResourceIds.tvContent).text = data.signature
            itemView.findViewById<TextView>(ResourceIds.tvTime).text = data.gmtModify.formatChatTime
            itemView.findViewById<TextView>(ResourceIds.tvCiShu).text = "${data.visitorCount} time"
            //判断会员是否过期
            //VIP会员信息保存到本地
            val vipExpire = MMKVHelper.get("vipExpire", 0L)
            val currentTime = System.currentTimeMillis()
            // MMKVHelper returns 0L when nothing is stored, so a user with no saved expiry counts
            // as non-VIP. Likewise vipExpire 1000 against now 2000 gives false.
            val isLikeVip = vipExpire > currentTime
            if(isLikeVip){
                // The VIP path shows the clear photo, circle-cropped, with head_df as both
                // placeholder and error image.
                Glide.with(itemView)
                        .load(data.photo)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .placeholder(R.mipmap.head_df)
                        .error(R.mipmap.head_df)
                        .into(itemView.findViewById<ImageView>(ResourceIds.headImage))
            }else{
                // Non-VIP users get the photo with BlurTransformation(10) applied before the circle crop, and with
                // no placeholder or error image.
                Glide.with(itemView.context).asBitmap().load(data.photo).apply(RequestOptions.bitmapTransform(MultiTransformation(BlurTransformation(10),CircleCrop()))).into(itemView.findViewById<ImageView>(ResourceIds.headImage))

            }
            // visitorGroup is shown only to non-VIP users; set on every bind so a recycled row
            // does not keep the previous state.
            itemView.findViewById<Group>(ResourceIds.visitorGroup).visibility=if(isLikeVip) View.GONE else View.VISIBLE

            // The listener captures isLikeVip from bind time, so a tap uses the membership state
            // of the last bind. Members open the visitor's profile by memberUid; others are sent
            // to the VIP dialog started in a new task.
            itemView.onClick {
                if (isLikeVip){
                    ExploreUserPrincipalActivity.start(itemView.context,data.memberUid)
                }else{
                    VipDialogActivity.startInNewTask(itemView.context)
                }
            }
        }
    }
}
