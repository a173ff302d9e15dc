/*
 * Shows a grid of picked media paths followed by a trailing add slot, capped at maxCount items.
 * Tapping the add slot calls addCallBack, so the owner picks media, appends to photoList and
 * notifies the adapter. Tapping a delete mark calls delCallBack and then removes that path here.
 * setMultiple switches between up to nine still images and a single entry shown as a video frame.
 */
package com.lanrebex.umeapp.ui.adapter.explore

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.rx.hooks.click
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lanrebex.umeapp.R
import kotlinx.android.synthetic.main.item_photo.view.*

/**
 * 多媒体相册类
 */
class ExplorePhotoAdapter(val addCallBack: () -> Unit, val delCallBack: (position: Int) -> Unit) : RecyclerView.Adapter<ExplorePhotoAdapter.ViewHolder>() {
    val photoList = arrayListOf<String>()
    private var maxCount = 9
    private var multiple = true
    // While below maxCount one extra item is the add slot: 3 photos with the default 9 give 4
    // items, 9 photos give 9 and no slot, and if photoList holds more than maxCount only the first
    // maxCount are shown.
    override fun getItemCount() = if (photoList.size < maxCount) photoList.size + 1 else maxCount

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_photo, null, false))

    fun setMaxCount(size: Int) {
        this.maxCount = size
        notifyDataSetChanged()
    }

    fun setMultiple(multi: Boolean) {
        multiple = multi
        if (multiple) {
            maxCount = 9
        } else {
            maxCount = 1
        }
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(i: Int) = with(itemView) {
            rootViews.click {
                // Only the add slot, the position past the last path, reacts to a tap.
                if (i >= photoList.size) {
                    addCallBack()
                }
            }
            // Positions without a path get an empty string, which clears the image and hides the
            // delete mark.
            val imgText = if (i < photoList.size) photoList[i] else ""
            if (!TextUtils.isEmpty(imgText)) {
                if (multiple) {
                    Glide.with(itemView.context).asBitmap()
                        .load(imgText)
                        .into(image)
                } else {
                    // take the frame at 1 s as the thumbnail
                    var requestOptions = RequestOptions()
                    requestOptions.frame(1000000)
                    val requestManager = Glide.with(itemView.context)
                    requestManager.setDefaultRequestOptions(requestOptions.lock())
                    val thumbnailRequest = requestManager.asBitmap().load(imgText)
                    thumbnailRequest.placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).into(image)
                }
                dele.visibility = View.VISIBLE
            } else {
                image.setImageBitmap(null)
                dele.visibility = View.GONE
            }
            dele.click {
                // delCallBack runs before the removal, so it still sees the path at i; the full
                // refresh then rebinds every holder, because each one captured its position i at
                // bind time.
                if (photoList.size > i) {
                    delCallBack(i)
                    photoList.removeAt(i)
                    notifyDataSetChanged()
                }
            }
        }
    }
}
