/*
 * Shows explore articles as cards in a RecyclerView, each with a cover image, title, author
 * nickname, avatar and like count. The list is filled by setData or addData, and onBindViewHolder
 * passes each entry and its position to ViewHolder.bind, which sizes the cover and wires the
 * clicks. Card and avatar taps open the article details or the author's page. Like taps go back to
 * the owner through likeCall with the position, the current like state and the article id, so the
 * owner decides how the data changes.
 */
package com.lanrebex.umeapp.ui.adapter.explore

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.rx.hooks.dpToPx
import app.rx.hooks.click
import app.rx.hooks.getScreenWidth
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.business.bean.ExploreArticleListObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import kotlinx.android.synthetic.main.item_replore_follow.view.*

class ExploreListAdapter(var likeCall: (position: Int, isLike: Boolean, articleId: String) -> Unit) : RecyclerView.Adapter<ExploreListAdapter.ViewHolder>() {
    // Backing list, also handed out by getData, so changes made through that reference stay
    // invisible until the caller notifies the adapter.
    val list: ArrayList<ExploreArticleListObject.DataBean.PageInfoBean.ListBean> = arrayListOf()
    override fun getItemCount() = list.size
    fun getData() = list
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_replore_follow, null, false))
    fun setData(data: ArrayList<ExploreArticleListObject.DataBean.PageInfoBean.ListBean>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    // With init true this works like setData; otherwise the new items are appended and only that
    // range is announced, so 10 existing items plus 5 new ones give an insertion at positions 10
    // to 14.
    fun addData(data: ArrayList<ExploreArticleListObject.DataBean.PageInfoBean.ListBean>, init: Boolean) {
        if (init)
            list.clear()
        // idx is read before addAll so it points at the first appended item.
        val idx = list.size
        list.addAll(data)
        if (init)
            notifyDataSetChanged()
        else
            notifyItemRangeInserted(idx, data.size)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun bind(position: Int, bean: ExploreArticleListObject.DataBean.PageInfoBean.ListBean) {
            with(itemView) {
                rootViewExplore.click {
                    ExploreDetailsActivity.startWithArticle(context, bean.articleId)
                }
                // Cover width is half the screen width less 10 dp; scale then divides it to get
                // the height, so with wid 530 and scale 2 the height becomes 265.
                val wid = context.resources.displayMetrics.widthPixels / 2 - dpToPx(context, 10F)
                val layPars = image.layoutParams
                layPars.width = wid
                // height follows the image's aspect ratio, capped at the screen width
                if (bean.articleType == 0) {
                    // Type 0 articles with no images leave the cover's size and picture as an
                    // earlier bind of this recycled view set them.
                    if (bean.imgs == null  || bean.imgs.isEmpty()) {

                    } else {
                        if (bean.imgs.size > 0) {
                            // A null first image ends bind here, so title, likes, nickname and
                            // avatar keep whatever this recycled view showed before.
                            if(bean.imgs[0]==null){
                                return
                            }
                            val ratio = wid / bean.imgs[0].scale
                            val screenWidth = getScreenWidth(App.appContext())
                            var height = ratio.toInt()
                            if (height > screenWidth) {
                                height = screenWidth
                            }

                            layPars.height = height
                            image.layoutParams = layPars
                        Glide.with(itemView).load(bean.imgs[0].url)
                            .placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).into(
                                image
                            )
                        }
                    }
                } else if (bean.articleType == 1) {

                    // Type 1 takes its cover from mediaImg, which must be non-null here or the !!
                    // throws.
                    val ratio = wid / bean.mediaImg!!.scale
                    val screenWidth = getScreenWidth(App.appContext())
                    var height = ratio.toInt()
                    if (height > screenWidth) {
                        height = screenWidth
                    }
                    layPars.height = height
                    image.layoutParams = layPars
                    Glide.with(itemView).load(bean.mediaImg!!.url).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).into(image)
                }
                likeNum.text = "" + bean.likeCount
                content.text = bean.title

                name.text = bean.nickname
                // isIslike picks the filled or the empty like icon.
                if (bean.isIslike) {
                    likeImage.setBackgroundResource(R.mipmap.explore_like)
                } else {
                    likeImage.setBackgroundResource(R.mipmap.explore_no_like)
                }
                // The icon and the count send the same call, passing the like state from bind
                // time, so the owner must update the entry and rebind it for the next tap to carry
                // the new state.
                likeImage.click {
                    likeCall?.apply {
                        invoke(position, bean.isIslike, bean.articleId)
                    }
                }
                likeNum.click {
                    likeCall?.apply {
                        invoke(position, bean.isIslike, bean.articleId)
                    }
                }
                headImage.click {
                    ExploreUserPrincipalActivity.start(context,bean.uid)
                }
                // The avatar is cropped to a circle, with head_df shown while loading and on
                // failure.
                Glide.with(itemView).load(bean.photo).apply(RequestOptions.bitmapTransform(CircleCrop())).placeholder(
                    R.mipmap.head_df
                ).error(R.mipmap.head_df).into(headImage)
            }
        }
    }
}
