/*
 * Shows a list of followed users from FollowListObject in a RecyclerView, with an avatar,
 * nickname, signature and follow button on each row. Callers load pages through updateItems, which
 * either replaces or extends the list. onBindViewHolder passes each entry to the ViewHolder, which
 * fills the views and sets the click handlers. Tapping the avatar opens
 * ExploreUserPrincipalActivity with the row's memberUid. Tapping the follow button sends the
 * position, the current follow flag and the uid to the constructor callback, and the caller
 * handles the change.
 */
package com.lanrebex.umeapp.ui.adapter.explore

import app.rx.hooks.onClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.FollowListObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import kotlinx.android.synthetic.main.item_explore_user_follow.view.*

class ExploreUserFollowAdpter(val callBack: (Int, Boolean, String) -> Unit) :
        RecyclerView.Adapter<ExploreUserFollowAdpter.ViewHolder>() {
    // getItemCount, onBindViewHolder and getData all use this list, and getData returns the same
    // instance.
    val items = ArrayList<FollowListObject.DataBean.PageInfoBean.ListBean>()

    override fun getItemCount() = items.size
    fun getData() = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_explore_user_follow, null, false)
        return ViewHolder(view)
    }

    /**
     * @param data 更新的数据
     * @param update @true为更新数据 @false为添加数据
     */
    fun updateItems(data: ArrayList<FollowListObject.DataBean.PageInfoBean.ListBean>, update: Boolean) {
        // A true update replaces the rows, as on a refresh, while false appends them, so two pages
        // of 10 give 20 rows.
        if (update) {
            items.clear()
        }
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, items[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int, bean: FollowListObject.DataBean.PageInfoBean.ListBean) {
            with(itemView) {
                // The same default head image is shown while loading and when loading fails.
                Glide.with(this).load(bean.photo).placeholder(R.mipmap.head_df).error(R.mipmap.head_df).into(headImage)
                name.text = bean.nickname
                headImage.onClick {
                    ExploreUserPrincipalActivity.start(context, bean.memberUid)
                }
                // A null or empty signature clears the text, so a recycled row does not keep an
                // earlier user's signature.
                if (!bean.signature.isNullOrEmpty()) {
                    tvsignature.text = bean.signature
                } else {
                    tvsignature.text = ""
                }
                // The selected state is the reverse of the flag: a followed user gets an
                // unselected "Unfollow" button.
                if (bean.isFollowFlag) {
                    follow.isSelected = false
                    follow.text = "Unfollow"
                } else {
                    follow.isSelected = true
                    follow.text = "follow"
                }
                // The flag is sent as it was bound, and the label changes only after the caller
                // updates the bean and rebinds.
                follow.onClick {
                    callBack?.invoke(position, bean.isFollowFlag, bean.memberUid)
                }
            }
        }
    }
}
