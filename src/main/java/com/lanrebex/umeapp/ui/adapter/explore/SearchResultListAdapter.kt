/*
 * Binds a two-column feed of search result articles. Each card shows a cover sized to its image's
 * aspect ratio, plus the title, the author's name and avatar, and the like icon and count. Tapping
 * the card opens the article details, and tapping the avatar or name opens the author's page.
 * Tapping the like icon reports the row position, the current like flag and the article id to
 * likeCall, and the adapter leaves the item itself unchanged. setItems replaces the list and
 * redraws all rows.
 */
package com.lanrebex.umeapp.ui.adapter.explore

import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.rx.hooks.onClick
import app.support.DimensionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.ArticleListObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import kotlinx.android.synthetic.main.item_replore_follow.view.*

class SearchResultListAdapter(var likeCall: ((position: Int, isLike: Boolean, articleId: String) -> Unit)) :
    RecyclerView.Adapter<SearchResultListAdapter.ViewHolder>() {

    // Public and mutable. Only setItems notifies the adapter, so code that edits this list
    // directly must call a notify method itself.
    val items = ArrayList<ArticleListObject.DataBean>()

    override fun getItemCount(): Int = items.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return inflateHolder(parent)
    }

    private fun inflateHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_replore_follow, null, false)
        return ViewHolder(view)
    }

    fun setItems(list: ArrayList<ArticleListObject.DataBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int, item: ArticleListObject.DataBean) {


            // Two columns: half the screen width minus a 10dp margin
            val displayMetrics: DisplayMetrics =
                itemView.context.resources.displayMetrics
            val width = displayMetrics.widthPixels
            // For example, on a 1080px-wide screen where 10dp converts to 30px, w2 = 540 - 30 =
            // 510.
            val w2 = (width / 2) - (DimensionUtils.dpToPx(itemView.context, 10f))

            itemView.image.layoutParams.width = w2
            when (item.articleType) {
                //图片item类型
                0 -> {
                    if (item.imgs != null && item.imgs.isNotEmpty() && item.imgs.size > 0) {
                        // Height is width divided by scale, so scale works as width over height:
                        // w2 510 with scale 0.75 gives 680px. Only the first image is used, and
                        // only when the list has at least one entry.
                        itemView.image.layoutParams.height = (w2 / item.imgs[0].scale).toInt()
                        // Assigning the layout params back makes the view lay itself out again
                        // with the new height; changing the fields alone does not.
                        itemView.image.setLayoutParams(itemView.image.getLayoutParams())
                        Glide.with(itemView)
                            .load(item.imgs[0].url)
                            .placeholder(R.mipmap.zhanwei)
                            .error(R.mipmap.zhanwei)
                            .into(itemView.image)
                    }
                }
                //视频item类型
                1 -> {
                    // Video cards size and load from the cover image instead. Any articleType
                    // other than 0 or 1 leaves the image view as it was.
                    itemView.image.layoutParams.height = (w2 / item.mediaImg.scale).toInt()
                    itemView.image.setLayoutParams(itemView.image.getLayoutParams())
                    Glide.with(itemView)
                        .load(item.mediaImg.url)
                        .placeholder(R.mipmap.zhanwei)
                        .error(R.mipmap.zhanwei)
                        .into(itemView.image)
                }
            }


            //item点击
            itemView.onClick {
                ExploreDetailsActivity.startWithArticle(itemView.context, item.articleId)
            }
            //个人信息
            itemView.headImage.onClick {
                ExploreUserPrincipalActivity.start(itemView.context, item.uid)
            }
            itemView.name.onClick {
                ExploreUserPrincipalActivity.start(itemView.context, item.uid)
            }
            // Both branches set the icon, so a recycled row shows this item's state and not the
            // last one's.
            if (item.isIslike) {
                itemView.likeImage.setBackgroundResource(R.mipmap.explore_like)
            } else {
                itemView.likeImage.setBackgroundResource(R.mipmap.explore_no_like)
            }
            itemView.likeNum.text = item.likeCount.toString()
            itemView.likeImage.onClick {
                if (this@SearchResultListAdapter.likeCall != null) {
                    // Sends the like flag as it stood at bind time. The icon and count change only
                    // after the caller updates the item and the row is bound again.
                    likeCall(position, item.isIslike, item.articleId)
                }
            }
            itemView.content.text = item.title
            itemView.name.text = item.nickname
            Glide.with(itemView)
                .load(item.photo)
                .placeholder(R.mipmap.head_df)
                .error(R.mipmap.head_df)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(itemView.headImage)
        }
    }


}
