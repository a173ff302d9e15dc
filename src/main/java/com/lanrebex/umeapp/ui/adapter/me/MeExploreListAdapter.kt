/*
 * Shows a user's article cards from ByIDExploreListObject list entries. Each card's image is sized
 * to about half the screen width. It also shows the like count and like icon, the title, and the
 * author's nickname and avatar. updateItems either replaces or appends entries and sends the
 * matching change notification. Tapping a card opens the article details, and tapping the avatar
 * opens the author's page. Tapping the like icon only hands the row's position, current like flag
 * and articleId to likeCall; the adapter never changes the item's like state itself.
 */
package com.lanrebex.umeapp.ui.adapter.me

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.rx.hooks.onClick
import app.support.DimensionUtils
import com.bumptech.glide.Glide
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.ByIDExploreListObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

/**
 * likeCall gets (bind-time position, current isIslike, articleId); any change to the like state
 * must be written back into items and notified by the caller.
 */
class MeExploreListAdapter(var likeCall: ((Int, Boolean, String) -> Unit)) :
    RecyclerView.Adapter<MeExploreListAdapter.ViewHolder>(){

    var items = arrayListOf<ByIDExploreListObject.DataBean.PageInfoBean.ListBean>()

    fun getData() = items

    override fun getItemCount(): Int {
        return  items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position,items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_replore_follow, null, false)
        return ViewHolder(itemView)
    }

    /**
     * With invalidate true the list is replaced and fully refreshed; otherwise the entries are
     * appended, e.g. 10 existing plus 5 new notifies an inserted range starting at 10 with count
     * 5.
     */
    fun updateItems(list: ArrayList<ByIDExploreListObject.DataBean.PageInfoBean.ListBean>, invalidate: Boolean) {
        if (invalidate) {
            items.clear()
        }

        // Read after the optional clear and before addAll, so it is the index of the first
        // appended entry.
        val startIndex = items.size

        items.addAll(list)

        if (invalidate) {
            notifyDataSetChanged()
        } else {
            notifyItemRangeInserted(startIndex, list.size)
        }
    }

    inner  class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int,bean: ByIDExploreListObject.DataBean.PageInfoBean.ListBean) {
            // Half the screen width in pixels, less DimensionUtils.dpToPx of 10f, so two cards fit
            // side by side.
            val cardWidth = (itemView.context.resources.displayMetrics.widthPixels / 2) - (DimensionUtils.dpToPx(itemView.context, 10f))
            val image = itemView.findViewById<ImageView>(R.id.image)
            val layoutParams = image.layoutParams
            layoutParams.width = cardWidth
            // Type 0 takes its size and picture from the first entry of imgs, and type 1 from
            // mediaImg; for other types, or an empty imgs, the image view keeps whatever size and
            // picture it was last bound with.
            if (bean.articleType == 0) {
                if (bean.imgs != null && !bean.imgs.isEmpty() && bean.imgs.size > 0) {
                    // scale acts as width over height, e.g. a card width of 510 with scale 0.75
                    // gives a height of 680; toInt truncates.
                    layoutParams.height = (cardWidth / bean.imgs.get(0).scale).toInt()
                    image.layoutParams = layoutParams
                    Glide.with(itemView).load(bean.imgs.get(0).url).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).into(image)
                }

            } else  if (bean.articleType == 1){
                layoutParams.height = (cardWidth / bean.mediaImg.scale).toInt()
                image.layoutParams = layoutParams
                Glide.with(itemView).load(bean.mediaImg.url).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).into(image)
            }
            // Listeners are set again on every bind so they capture this row's bean, because
            // holders are recycled across rows.
            itemView.rootView.onClick {
                ExploreDetailsActivity.startMyArticle(itemView.context, bean.articleId,true)
            }
            val likeNum = itemView.findViewById<TextView>(R.id.likeNum)
            likeNum.text = bean.likeCount.toString()
            // The like state is shown by swapping the icon's background resource, not its image
            // source.
            if (bean.isIslike){
                itemView.findViewById<ImageView>(R.id.likeImage).setBackgroundResource(R.mipmap.explore_like)
            }else{
                itemView.findViewById<ImageView>(R.id.likeImage).setBackgroundResource(R.mipmap.explore_no_like)
            }
            itemView.findViewById<ImageView>(R.id.likeImage).onClick {
                if (likeCall != null){
                    likeCall.invoke(position , bean.isIslike,bean.articleId)
                }
            }
            itemView.findViewById<ImageView>(R.id.headImage).onClick {
                ExploreUserPrincipalActivity.start(itemView.context,bean.uid)
            }
            val content = itemView.findViewById<TextView>(R.id.content)
            content.text = bean.title
            val name = itemView.findViewById<TextView>(R.id.name)
            name.text = bean.nickname
            Glide.with(itemView).load(bean.photo).placeholder(R.mipmap.head_df).error(R.mipmap.head_df).into(itemView.findViewById<ImageView>(R.id.headImage))
        }

    }
}
