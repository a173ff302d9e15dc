/*
 * Renders explore articles as grid cells: each cell sizes its cover image from the screen width
 * and the image's scale, loads it with Glide, and fills in the avatar, nickname, title and like
 * count. The adapter keeps its items in arrayList, which updateItems either replaces or extends
 * before redrawing every cell. Taps on the avatar open the author's page, and taps on the cell
 * root open the article. Taps on the like icon only report the position, current like state and
 * article id through likeCall, so the caller is responsible for changing and redisplaying the like
 * state.
 */
package com.lanrebex.umeapp.ui.adapter.explore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.rx.hooks.onClick
import app.rx.hooks.dpToPx
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.ByIDExploreListObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import kotlinx.android.synthetic.main.item_replore_follow.view.*

class ExploreUserHomeAdapter(var likeCall: (position: Int, islike: Boolean, id: String) -> Unit) : RecyclerView.Adapter<ExploreUserHomeAdapter.ViewHolder>() {
    // This list is the only source for item count and bound data; getData returns this same list
    // object, so edits made through it show only after a notify call.
    val arrayList = ArrayList<ByIDExploreListObject.DataBean.PageInfoBean.ListBean>()
    fun getData() = arrayList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = parent.createViewHolder()
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = arrayList[position]
        holder.bind(position,bean)
    }
    override fun getItemCount(): Int {
        return arrayList.size
    }
    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(position:Int,bean:ByIDExploreListObject.DataBean.PageInfoBean.ListBean){
            // Two columns: half the screen width minus a 10dp margin
            val width = (itemView.context.resources.displayMetrics.widthPixels / 2) - dpToPx(itemView.context, 10f)
            val layoutParams = itemView.image.layoutParams
            layoutParams.width = width
            // articleType 0 takes its cover from the first entry of imgs and 1 from mediaImg; any
            // other value sets no height and starts no image load.
            if (bean.articleType == 0) {
                if (!bean.imgs.isNullOrEmpty() && bean.imgs.size > 0) {
                    // scale is used as width divided by height: a 500px cell with scale 1.25 gets
                    // a 400px tall image.
                    layoutParams.height = (width / bean.imgs[0].scale).toInt()
                    // Assigning the params back makes the view lay out again with the new width
                    // and height.
                    itemView.image.layoutParams = layoutParams
                    Glide.with(itemView)
                        .load(bean.imgs[0].url)
                        .placeholder(R.mipmap.zhanwei)
                        .error(R.mipmap.zhanwei)
                        .into(itemView.image)
                }
            } else if (bean.articleType == 1) {
                layoutParams.height = (width / bean.mediaImg.scale).toInt()
                itemView.image.layoutParams = layoutParams
                Glide.with(itemView)
                    .load(bean.mediaImg.url)
                    .placeholder(R.mipmap.zhanwei)
                    .error(R.mipmap.zhanwei)
                    .into(itemView.image)
            }
            itemView.headImage.onClick {
                ExploreUserPrincipalActivity.start(itemView.context,bean.uid)
            }

            // The icon reflects isIslike at bind time and changes only when this item is bound
            // again.
            if(bean.isIslike){
                itemView.likeImage.setBackgroundResource(R.mipmap.explore_like)
            }else{
                itemView.likeImage.setBackgroundResource(R.mipmap.explore_no_like)
            }
            // The adapter changes nothing here; the callback gets the bind-time position and like
            // state, and a new icon appears only after the item is updated and notified.
            itemView.likeImage.onClick {
                likeCall?.invoke(position,bean.isIslike,bean.articleId)
            }

            itemView.rootViewExplore.onClick {
                ExploreDetailsActivity.startWithArticle(itemView.context,bean.articleId)
            }

            itemView.likeNum.text = bean.likeCount.toString()
            itemView.content.text = bean.title
            itemView.name.text = bean.nickname
            Glide.with(itemView)
                .load(bean.photo)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.mipmap.head_df)
                .error(R.mipmap.head_df)
                .into(itemView.headImage)

        }
    }
    private fun ViewGroup.createViewHolder(): ViewHolder =  ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_replore_follow, null, false))

    // isForce true replaces the contents, for example on a refresh, while false appends a further
    // page; passing an empty list with isForce true leaves the grid empty.
    fun updateItems(list: ArrayList<ByIDExploreListObject.DataBean.PageInfoBean.ListBean>, isForce: Boolean) {
        if(isForce){
            arrayList.clear()
        }
        arrayList.addAll(list)
        notifyDataSetChanged()
    }

}
