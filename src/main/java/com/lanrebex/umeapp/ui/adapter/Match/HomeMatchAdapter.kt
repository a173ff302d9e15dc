/*
 * Binds match cards, each showing a profile and a swipeable photo carousel, into a RecyclerView.
 * Each ViewHolder keeps its own photo index. It loads one URL at a time with Glide and moves a
 * CircleNavigator dot indicator to match. The adapter-level showPrevious and showNext forward to
 * whichever holder onBindViewHolder bound most recently. The items list is public and is also
 * returned by getData, so outside code edits the same list the adapter reads; updateItems appends
 * to it or replaces it and then rebinds everything.
 */
package com.lanrebex.umeapp.ui.adapter.Match

import com.bumptech.glide.Glide
import app.rx.hooks.onClick
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.match.click.MatchItemClick
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.MatchsetListObject
import java.util.ArrayList
import kotlinx.android.synthetic.main.item_match.view.*
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator

class HomeMatchAdapter : RecyclerView.Adapter<HomeMatchAdapter.ViewHolder>() {

    val items = ArrayList<MatchsetListObject.DataBean.Content>()
    /**
     * Reassigned on every bind; being lateinit, it must be checked with isInitialized before the
     * first bind.
     */
    private lateinit var currentHolder: ViewHolder

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Reset to 0 in bind and kept within 0 to imageUrls.size - 1 by the bounds checks below.
         */
        private var imageIndex = 0

        /**
         * With three images and index 2, it moves to 1, selects dot 1 and loads imageUrls[1]; at
         * index 0 it does nothing.
         */
        fun showPreviousImage() {
            if(imageIndex > 0) {
                imageIndex--
                circleNavigator.onPageSelected(imageIndex)
                circleNavigator.notifyDataSetChanged()
                Glide.with(context).load(imageUrls[imageIndex]).into(imageView)
            }
        }

        /**
         * With an empty list the bound is -1, so 0 < -1 fails and the lateinit circleNavigator,
         * which is set only for non-empty image lists, is never touched.
         */
        fun showNextImage() {
            if(imageIndex < imageUrls.size - 1) {
                imageIndex++
                Glide.with(context).load(imageUrls[imageIndex]).into(imageView)
                circleNavigator.onPageSelected(imageIndex)
                circleNavigator.notifyDataSetChanged()
            }
        }

        /**
         * All of these are assigned in bind, so calling either show method before the first bind
         * throws.
         */
        lateinit var circleNavigator: CircleNavigator
        lateinit var context: Context
        lateinit var imageUrls: ArrayList<String>
        lateinit var imageView: ImageView
        lateinit var leftImageView: ImageView
        lateinit var rightImageView: ImageView

        fun bind(data: MatchsetListObject.DataBean.Content) {
            imageIndex = 0

            val drawable = itemView.resources.getDrawable(R.mipmap.home_location)
            // setCompoundDrawables draws nothing unless bounds are set, so each drawable is given
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            itemView.tvLocation.compoundDrawablePadding = 4
            itemView.tvLocation.setCompoundDrawables(drawable, null, null, null)
            itemView.tvLocation.text = data.location
            itemView.tvName.text = data.nickname
            itemView.tvContent.text= data.signature
            // A new click handler is created on each bind with the current item's data.
            onClick(itemView.userLayout, MatchItemClick(itemView,this,data))

            imageView = itemView.imagev
            context = itemView.context
            // A null image list becomes an empty one so the next and previous bounds checks still
            // work.
            imageUrls = data.imgs ?: arrayListOf()

            leftImageView = itemView.iamgeLike
            rightImageView = itemView.iamgeNoLike

            val memberUid: String = data.memberUid

            // Both icons are hidden on every bind so a recycled holder does not keep them visible.
            itemView.iamgeLike.visibility = View.GONE
            itemView.iamgeNoLike.visibility = View.GONE
            itemView.tvAge.text = data.age
            // Only a vip value of 1 shows the badge, and only a type of 1 shows the super-like
            // layout; any other value hides them.
            if (data.vip == 1){
                itemView.imageVip.visibility = View.VISIBLE
            }else{
                itemView.imageVip.visibility = View.GONE
            }
            if (data.type == 1){
                itemView.supperLikeLayout.visibility = View.VISIBLE
            }else{
                itemView.supperLikeLayout.visibility = View.GONE
            }


            // Only the exact string "Male" gets the man icon; any other value gets the woman icon.
            if (data.gender == "Male"){
                val drawable = itemView.resources.getDrawable(R.mipmap.ep_user_man)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                itemView.tvAge.compoundDrawablePadding = 4
                itemView.tvAge.setCompoundDrawables(drawable, null, null, null)
            }else{
                val drawable = itemView.resources.getDrawable(R.mipmap.ep_user_woman)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                itemView.tvAge.compoundDrawablePadding = 4
                itemView.tvAge.setCompoundDrawables(drawable, null, null, null)
            }

            // A new navigator sized to the photo count is built on every bind, and imageIndex is 0
            // at this point, so the first photo loads.
            if (!data.imgs.isNullOrEmpty()){
                circleNavigator = CircleNavigator(itemView.context)
                circleNavigator.setCircleCount(data.imgs.size)
                circleNavigator.setCircleColor(Color.WHITE)
                itemView.magic_indicator.setNavigator( circleNavigator)

                Glide.with(itemView.context).load(data.imgs[imageIndex]).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).into(itemView.imagev)
            }else{
                // A recycled holder drops the previous item's photo and dots.
                Glide.with(itemView.context).load(null as String?).error(R.mipmap.zhanwei).into(itemView.imagev)
                itemView.magic_indicator.setNavigator(null)
            }

        }
    }

    // Shows the previous image of the most recently bound item
    fun showPrevious() {
        if (::currentHolder.isInitialized) {
            currentHolder.showPreviousImage()
        }
    }

    // Shows the next image of the most recently bound item
    fun showNext() {
        if (::currentHolder.isInitialized) {
            currentHolder.showNextImage()
        }
    }

    /** The cards, top card first. */
    fun getData(): ArrayList<MatchsetListObject.DataBean.Content> = items

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * If clean is true the list is replaced, otherwise the new items are appended;
     * notifyDataSetChanged rebinds every row, which also reassigns currentHolder.
     */
    fun updateItems(items: ArrayList<MatchsetListObject.DataBean.Content>, clean: Boolean) {
        if(clean) {
            this.items.clear()
        }
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Which holder ends up here depends on the order in which RecyclerView binds rows.
            currentHolder = holder
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Inflating against the parent without attaching lets the item's layout parameters
            // resolve for the RecyclerView.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_match, parent, false)
            return ViewHolder(view)
    }
}
