/*
 * Shows articles in two columns. Each card has an image sized to keep its ratio, the author's
 * round avatar and name, the title and the like count. addArticles appends items and redraws the
 * list. Taps open the article or the author's page. Like taps go to likeCall, which decides how to
 * update the bean and the list.
 */
package com.lanrebex.umeapp.ui.adapter.explore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.rx.hooks.onClick
import app.support.DimensionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.ArticleListObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import kotlinx.android.synthetic.main.item_replore_follow.view.*

class ExploreSubjectTalkAdapter(val likeCall: (Int, Boolean, String) -> Unit): RecyclerView.Adapter<ExploreSubjectTalkAdapter.ViewHolder>() {


    //MARK: properties
    val arrayList = ArrayList<ArticleListObject.DataBean>()
    // Returns the same list the adapter draws, so edits made through it show only after a notify
    // call.
    fun getArticles() = arrayList

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_replore_follow, null, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = arrayList[position]
        holder.bind(position, bean)
    }

    // Appends rather than replaces, so items already shown stay and new ones are added after them.
    fun addArticles(list: ArrayList<ArticleListObject.DataBean>) {
        arrayList.addAll(list)

        this.notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position:Int, bean: ArticleListObject.DataBean) {
            // Two columns: half the screen width minus a 10dp gap
            val width = (itemView.context.resources.displayMetrics.widthPixels) / 2 - DimensionUtils.dpToPx(itemView.context, 10f)
            val param = itemView.image.layoutParams
            param.width = width
            // Only types 0 and 1 load an image. Any other type leaves the image view as the
            // recycled holder last set it.
            when(bean.articleType){
                0 -> {
                    // Type 0 with no images skips both the resize and the load, so the view keeps
                    // its earlier size and image.
                    if(!bean.imgs.isNullOrEmpty() && bean.imgs.size > 0){
                        val img0 = bean.imgs[0]
                        // Height is width divided by scale, so scale is width over height. With
                        // width 510 and scale 0.75 the height is 680, and toInt drops any
                        // fraction.
                        param.height = (width/img0.scale).toInt()
                        itemView.image.layoutParams = param
                        Glide.with(itemView)
                            .load(img0.url)
                            .placeholder(R.mipmap.zhanwei)
                            .error(R.mipmap.zhanwei)
                            .into(itemView.image)
                    }

                }
                1 -> {
                    //Media
                    val media = bean.mediaImg
                    param.height = (width / media.scale).toInt()
                    itemView.image.layoutParams = param
                    Glide.with(itemView)
                            .load(media.url)
                            .placeholder(R.mipmap.zhanwei)
                            .error(R.mipmap.zhanwei)
                            .into(itemView.image)


                }
            }

            itemView.onClick {
                ExploreDetailsActivity.startWithArticle(itemView.context, bean.articleId)
            }

            itemView.headImage.onClick {
                ExploreUserPrincipalActivity.start(itemView.context, bean.uid)
            }
            itemView.name.onClick {
                ExploreUserPrincipalActivity.start(itemView.context, bean.uid)
            }
            if (bean.isIslike) {
                itemView.likeImage.setBackgroundResource(R.mipmap.explore_like)
            } else {
                itemView.likeImage.setBackgroundResource(R.mipmap.explore_no_like)
            }
            itemView.likeNum.text = bean.likeCount.toString()
            // The adapter never flips isIslike or the count itself. It passes the current state,
            // and the icon changes only after the caller updates the bean and notifies.
            itemView.likeImage.onClick {
                if(likeCall != null) {
                    likeCall(position, bean.isIslike, bean.articleId)
                }
            }

            itemView.content.text = bean.title
            itemView.name.text = bean.nickname
            // The avatar is cropped to a circle, with head_df shown while it loads or if it fails.
            Glide.with(itemView).load(bean.photo).placeholder(R.mipmap.head_df).error(R.mipmap.head_df).apply(RequestOptions.circleCropTransform()).into(itemView.headImage)
        }

    }
}
