/*
 * Shows a list of article notices, one row each with the sender's round avatar, name, comment
 * text, formatted time, unread dot and article thumbnail. A like icon appears only when
 * articleNoticeType is 1. The adapter keeps rows in arrayList, which updateItems clears on a
 * forced refresh or extends otherwise, then redraws all rows. Tapping the avatar opens the
 * sender's page, and tapping layout111 or the thumbnail opens the article by articleId.
 */
package com.lanrebex.umeapp.ui.adapter.explore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.rx.hooks.formatChatTime
import app.rx.hooks.onClick
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.NoticeListObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import kotlinx.android.synthetic.main.item_notice_list.view.*

class NoticeAdapter : RecyclerView.Adapter<NoticeAdapter.ViewHolder>(){
    val arrayList = ArrayList<NoticeListObject.DataBean.PageInfoBean.ListBean>()
    // Declared without inner, so it cannot reach adapter state; everything it shows comes from the
    // item passed to bind.
    class ViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView){
        fun bind(data: NoticeListObject.DataBean.PageInfoBean.ListBean){
            Glide.with(itemView)
                .load(data.photo)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.mipmap.head_df)
                .error(R.mipmap.head_df)
                .into(itemView.avatar)
            itemView.name.text = data.nickName
            itemView.tvContent.text = data.commentContent
            // createtime becomes display text through the formatChatTime extension.
            itemView.tvtime.text = data.createtime.formatChatTime

            // The dot is shown when isUnread is true and hidden when it is false.
            if (data.isUnread){
                itemView.conversation_unread.visibility = View.VISIBLE
            }else{
                itemView.conversation_unread.visibility = View.GONE
            }
            // articleType 0 shows the first entry of imgs, and every other value shows mediaImg.
            if (data.articleType == 0){
                Glide.with(itemView.context)
                    .load(data.imgs[0].url)
                    .placeholder(R.mipmap.zhanwei)
                    .error(R.mipmap.zhanwei)
                    .into(itemView.image)
            }else{
                Glide.with(itemView.context)
                    .load(data.mediaImg.url)
                    .placeholder(R.mipmap.zhanwei)
                    .error(R.mipmap.zhanwei)
                    .into(itemView.image)
            }


            // Both branches set visibility because a recycled row keeps whatever the previous item
            // left.
            if (data.articleNoticeType == 1){
                itemView.imageLike.visibility = View.VISIBLE
            }else{
                itemView.imageLike.visibility = View.GONE
            }

            itemView.avatar.onClick {
                ExploreUserPrincipalActivity.start(itemView.context,data.sendUid)
            }
            itemView.layout111.onClick {
                ExploreDetailsActivity.startWithArticle(itemView.context,data.articleId)
            }
            itemView.image.onClick {
                ExploreDetailsActivity.startWithArticle(itemView.context,data.articleId)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =  parent.createViewHolder()
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = arrayList[position]
        holder.bind(data)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    // Passing the parent with attachToRoot false applies the row layout's own size params, while
    // RecyclerView attaches the view itself.
    private fun ViewGroup.createViewHolder(): ViewHolder =  ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notice_list, this, false))

    // With isForceRefresh the list is replaced, otherwise the new page is appended;
    // notifyDataSetChanged then rebinds every row, not just the new ones.
    fun updateItems(list: ArrayList<NoticeListObject.DataBean.PageInfoBean.ListBean>, isForceRefresh: Boolean ){
        if (isForceRefresh){
            arrayList.clear()
        }
        arrayList.addAll(list)
        notifyDataSetChanged()

    }

}
