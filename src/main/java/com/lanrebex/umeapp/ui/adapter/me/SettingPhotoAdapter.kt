/*
 * Shows up to nine photo URLs from photos as cells, plus one trailing "add" cell while fewer than
 * nine are present. A cell whose position is past the list, or whose URL is empty, is the add
 * cell, and clicking it calls addCallBack. The first photo shows the avatar badge and has no
 * delete button. Every other photo can be deleted, which removes it from photos, refreshes all
 * cells, then reports the removed index. Long-pressing a photo cell passes its holder to
 * longTouchListener.
 */
package com.lanrebex.umeapp.ui.adapter.me

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.rx.hooks.onClick
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lanrebex.umeapp.R

/**
 * 个人设置的图片展示列表适配器
 *
 * String - 图片的地址
 */
class SettingPhotoAdapter(
    var addCallBack: () -> Unit,
    var longTouchListener: (RecyclerView.ViewHolder) -> Unit,
    var delCallBack:(Int) -> Unit): RecyclerView.Adapter<SettingPhotoAdapter.ViewHolder>() {

    var photos = arrayListOf<String>()

    fun photoList() = photos

    /**
     * 3 photos give 4 cells, with the add cell at index 3; 9 photos give 9 cells and no add cell;
     * photos beyond the ninth are never shown.
     */
    override fun getItemCount(): Int { return if (photos.size < 9)  photos.size + 1 else 9 }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_setting_photo, null, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            itemView.findViewById<ConstraintLayout>(R.id.rootViews).onClick {
                // Only the add cell reacts to a plain click; photo cells ignore it.
                if (position >= photos.size) {
                    addCallBack.invoke()
                }
            }
            // Stays empty for the add cell, which selects the else branch below.
            var imageUrl = ""
            if (position < photos.size) {
                imageUrl = photos[position]
            }

            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(itemView.context).asBitmap().load(imageUrl).placeholder(R.mipmap.zhanwei)
                    .error(R.mipmap.zhanwei)
                    .transform(RoundedCorners(5))
                    .into(itemView.findViewById<ImageView>(R.id.image))

                // Position 0 is the avatar photo: it gets the badge and no delete button, so it
                // cannot be removed here.
                if (position == 0) {
                    itemView.findViewById<ImageView>(R.id.iamgeAvatar).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.dele).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.iamgeJia).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.dele).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iamgeJia).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.iamgeAvatar).visibility = View.GONE
                }
                // Returning true consumes the long press for photo cells; the add cell resets the
                // listener to return false, since a recycled holder may still carry the photo
                // listener.
                itemView.findViewById<ConstraintLayout>(R.id.rootViews).setOnLongClickListener {
                    longTouchListener.invoke(this)
                    true
                }
            } else {
                // Clears any picture left over from a photo row this holder showed before.
                itemView.findViewById<ImageView>(R.id.image).setImageBitmap(null)
                itemView.findViewById<ImageView>(R.id.dele).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iamgeJia).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iamgeAvatar).visibility = View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.rootViews).setOnLongClickListener {
                    false
                }
            }
            itemView.findViewById<ImageView>(R.id.dele).onClick {
                // The guard checks the captured position against the current list;
                // notifyDataSetChanged then rebinds every cell so the shifted positions are
                // captured again before delCallBack sees the index.
                if (photos.size > position) {
                    photos.removeAt(position)
                    notifyDataSetChanged()
                    delCallBack.invoke(position)
                }
            }
        }
    }
}
