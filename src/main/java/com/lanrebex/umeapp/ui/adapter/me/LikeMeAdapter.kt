/*
 * Lists the members who liked the current user and gates each row by a view-permission expiry read
 * from MMKVHelper. updateItems fills items and refreshes, and onBindViewHolder passes the position
 * and item to the inner ViewHolder. bind chooses a clear or blurred photo and gives the row and
 * the like button one of three outcomes: opening the profile, opening LookMeDialogActivity, or
 * invoking a constructor callback. ViewHolder is inner so that bind can reach callBack and
 * toChartCallBack.
 */
package com.lanrebex.umeapp.ui.adapter.me

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.rx.hooks.onClick
import com.flurry.android.FlurryAgent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.LikeMeListObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import com.lanrebex.umeapp.ui.activity.me.LookMeDialogActivity
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.android.synthetic.main.item_who_like_me.view.*

//喜欢我的人的适配器
class LikeMeAdapter(val callBack:(LikeMeListObject.DataBean.PageInfoBean.ListBean, position: Int) -> Unit,
                    val toChartCallBack:(LikeMeListObject.DataBean.PageInfoBean.ListBean) -> Unit
                    ) : RecyclerView.Adapter<LikeMeAdapter.ViewHolder>() {
    var items = ArrayList<LikeMeListObject.DataBean.PageInfoBean.ListBean>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = inflateViewHolder(parent)
        return holder
    }

    @SuppressLint("InflateParams")
    private fun inflateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_who_like_me, null, false)
        return ViewHolder(view)
    }

    // clear true replaces the list and false appends the next page. The full refresh rebinds every
    // row, which keeps the position captured by each click handler in step with items.
    fun updateItems(data: ArrayList<LikeMeListObject.DataBean.PageInfoBean.ListBean>, clear: Boolean) {
        if(clear) {
            this.items.clear()
        }
        this.items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = items[position]
        holder.bind(position, data)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int, data: LikeMeListObject.DataBean.PageInfoBean.ListBean) = with(itemView) {
            name.setText(data.nickname)
            // Joins age and location with a comma, so age 25 and location Lyon give "25,Lyon".
            location.setText(data.age.toString() + "," + data.location)
            //查看“喜欢我的人”的权限是否还未过期
            var timeBoolea = MMKVHelper.get("whoLikesMeExpire", 0L) > System.currentTimeMillis()

            // Only the exact string "Male" selects the man icon; any other value gets the woman
            // icon.
            if (data.gender == "Male") {
                tvGende.setBackgroundResource(R.mipmap.visitor_man)
            } else {
                tvGende.setBackgroundResource(R.mipmap.visitor_woman)
            }

            // showFlag unlocks a single row regardless of the expiry, so its photo is shown
            // unblurred and a tap opens the profile of memberUid.
            if (data.showFlag) {
                Glide.with(itemView.context)
                        .load(data.photo)
                        .placeholder(R.mipmap.zhanwei)
                        .error(R.mipmap.zhanwei)
                        .into(bgPhoto)

                rootviewLike.onClick{
                    ExploreUserPrincipalActivity.start(context, data.memberUid)
                }
            } else {
                if (timeBoolea) {
                    Glide.with(itemView.context)
                            .load(data.photo)
                            .placeholder(R.mipmap.zhanwei)
                            .error(R.mipmap.zhanwei)
                            .into(bgPhoto)

                    rootviewLike.onClick{
                        ExploreUserPrincipalActivity.start(context, data.memberUid)
                    }
                } else {
                    // Locked rows load the photo as a bitmap blurred with radius 30 and send taps
                    // to LookMeDialogActivity instead of the profile.
                    val multi = MultiTransformation(
                            BlurTransformation(30))
                    Glide.with(itemView.context)
                            .asBitmap()
                            .load(data.photo)
                            .apply(RequestOptions.bitmapTransform(multi))
                            .placeholder(R.mipmap.zhanwei)
                            .error(R.mipmap.zhanwei)
                            .into(bgPhoto)

                    rootviewLike.onClick{
                        LookMeDialogActivity.start(context)
                    }
                }
            }

            // likeFlag rows show the chat icon and hand the item to toChartCallBack, ignoring the
            // expiry.
            if (data.likeFlag) {
                imageLike.setBackgroundResource(R.mipmap.like_me_chart)

                imageLike.onClick{ toChartCallBack(data) }
            } else {
                imageLike.setBackgroundResource(R.mipmap.my_like)

                // While the permission is unexpired, a tap passes the item and its bound position
                // to callBack. Otherwise the tap logs Show_Who_Likes_Me with source
                // Who_Likes_Me_Page to Flurry and opens LookMeDialogActivity.
                if(timeBoolea) {
                    imageLike.onClick{ callBack(data, position) }
                } else {
                    imageLike.onClick {
                        val map = HashMap<String, String>()
                        map["Source"] = "Who_Likes_Me_Page"
                        FlurryAgent.logEvent("Show_Who_Likes_Me", map)
                        LookMeDialogActivity.start(context)
                    }
                }
            }
        }
    }
}
