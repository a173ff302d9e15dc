/*
 * Shows a list of comments in a RecyclerView. The owner passes pages of comment beans to addItems,
 * and each bound row shows the avatar, name, time and text, with replies getting a grey "Reply to"
 * prefix. Tapping the avatar opens the author's profile activity with their uid. Tapping anywhere
 * on the row hands the bean to the constructor callback.
 */
package com.lanrebex.umeapp.ui.adapter.explore

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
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
import com.lanrebex.umeapp.business.bean.CommentAllObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import kotlinx.android.synthetic.main.item_discuss.view.*

class EcploreDiscussAdapter(val itemClickCallback: (bean:CommentAllObject.DataBean.PageInfoBean.ListBean) -> Unit)
    : RecyclerView.Adapter<EcploreDiscussAdapter.ViewHolder>() {

    // Backing list for all rows. Only addItems changes it, and getItemCount and onBindViewHolder
    // read positions from it.
    private val items = arrayListOf<CommentAllObject.DataBean.PageInfoBean.ListBean>()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindComment(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return parent.createViewHolder()
    }

    private fun ViewGroup.createViewHolder(): ViewHolder {
        val v = LayoutInflater.from(this.context).inflate(R.layout.item_discuss, null, false)
        return ViewHolder(v)
    }

    // With needClear true the list is replaced, as for a first page or a refresh. With false the
    // new page is appended after the existing rows. Either way the whole list is redrawn, so an
    // empty data list with needClear true empties the view.
    fun addItems(data: ArrayList<CommentAllObject.DataBean.PageInfoBean.ListBean>, needClear: Boolean) {
        if (needClear) {
            this.items.clear()
        }
        this.items.addAll(data)
        notifyDataSetChanged()
    }

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindComment(bean:CommentAllObject.DataBean.PageInfoBean.ListBean) {
            // A parentId of "0" marks a top-level comment, shown as plain text. Any other value is
            // treated as a reply and gets the two-colour prefix built below.
            if (bean.parentId == "0") {
                itemView.content.text = bean.commentContent
            } else {
                var replyText = "Reply to ${bean.toNickname} :"
                // With toNickname "Ann" and content "hi", allText is "Reply to Ann : hi".
                // replyText is 14 characters, so the first span covers 0..14 with the colon and the
                // second 14..17, the space and the content.
                var allText = replyText + " "+ bean.commentContent
                val style = SpannableStringBuilder(allText)
                style.setSpan(ForegroundColorSpan(Color.parseColor("#9C9C9C")),0, replyText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                style.setSpan(ForegroundColorSpan(Color.parseColor("#2C2C2C")),replyText.length, allText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.content.text = style
            }
            // The avatar is cropped to a circle, and the default head image shows while loading
            // and when the load fails.
            Glide.with(itemView)
                    .load(bean.photo)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .placeholder(R.mipmap.head_df)
                    .error(R.mipmap.head_df)
                    .into(itemView.imageHead)
            itemView.name.text = bean.nickname
            itemView.time.text = bean.createtime.formatChatTime
            // Both listeners are set again on every bind, so a recycled holder always acts on the
            // bean it now shows rather than the one it last held.
            itemView.imageHead.onClick {
                ExploreUserPrincipalActivity.start(itemView.context,bean.uid)
            }
            itemView.layoutRoot.onClick {
                itemClickCallback.invoke(bean)
            }
        }
    }
}
