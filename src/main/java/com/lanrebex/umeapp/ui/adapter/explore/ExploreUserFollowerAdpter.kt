/*
 * Shows a list of followers from FollowerListObject in a RecyclerView, with the same item layout
 * and row logic as the follow list. updateItems loads pages of data, either refreshing the list or
 * appending to it. Each bind sets the avatar, nickname and signature and attaches two click
 * handlers. The avatar opens the user's profile page by memberUid. The follow button reports the
 * position, the follow flag and the uid to the callback, so the adapter does not change any follow
 * state itself.
 */
package com.lanrebex.umeapp.ui.adapter.explore

import app.rx.hooks.onClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.FollowerListObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import kotlinx.android.synthetic.main.item_explore_user_follow.view.*

class ExploreUserFollowerAdpter(val callBack: (Int, Boolean, String) -> Unit) :
        RecyclerView.Adapter<ExploreUserFollowerAdpter.ViewHolder>() {
    // This is the only row store, and getData hands out this same list to callers.
    val items = ArrayList<FollowerListObject.DataBean.PageInfoBean.ListBean>()

    override fun getItemCount() = items.size
    fun getData() = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_explore_user_follow, null, false)
        return ViewHolder(view)
    }

    /**
     * @param list 更新的数据
     * @param update @true为更新数据 @false为添加数据
     */
    fun updateItems(list: ArrayList<FollowerListObject.DataBean.PageInfoBean.ListBean>, update: Boolean) {
        // Passing update true clears the old rows first, so a refresh with 5 entries leaves 5
        // rows, while false adds them after the rows already shown.
        if (update) {
            items.clear()
        }
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, items[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int, bean: FollowerListObject.DataBean.PageInfoBean.ListBean) {
            with(itemView) {
                // The head_df image is the placeholder and also the fallback when the photo fails
                // to load.
                Glide.with(this).load(bean.photo).placeholder(R.mipmap.head_df).error(R.mipmap.head_df).into(headImage)
                name.text = bean.nickname
                headImage.onClick {
                    ExploreUserPrincipalActivity.start(context, bean.memberUid)
                }
                // The signature is reset to an empty string when missing, because rows are reused.
                if (!bean.signature.isNullOrEmpty()) {
                    tvsignature.text = bean.signature
                } else {
                    tvsignature.text = ""
                }
                // isFollowFlag true gives a deselected "Unfollow" button, and false gives a
                // selected "follow" button.
                if (bean.isFollowFlag) {
                    follow.isSelected = false
                    follow.text = "Unfollow"
                } else {
                    follow.isSelected = true
                    follow.text = "follow"
                }
                // The callback gets the flag as shown, and the row keeps its label until the data
                // changes and the row is bound again.
                follow.onClick {
                    callBack?.invoke(position, bean.isFollowFlag, bean.memberUid)
                }
            }
        }
    }
}
