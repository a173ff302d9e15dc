/*
 * Shows a fixed list of ten message rows that carry no data of their own. Every bound row gets the
 * same circle-cropped avatar and a click handler that opens ChatMainActivity. Rows are inflated
 * from item_message_list and set up in ViewHolder.setupViews on each bind, so the position is not
 * used.
 */
package com.lanrebex.umeapp.ui.adapter.message

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.rx.hooks.onClick
import android.view.LayoutInflater
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.ui.activity.message.ChatMainActivity

class MessageListAdapter: RecyclerView.Adapter<MessageListAdapter.ViewHolder>() {
    /**
     * The count is constant, so the list shows ten rows whatever data exists.
     */
    override fun getItemCount(): Int = 10
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        return holder.setupViews()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return inflateViewHolder(parent)
    }

    @SuppressLint("CheckResult")
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        @SuppressLint("CheckResult")
        fun setupViews() {
            val rootView: RelativeLayout = itemView.findViewById(R.id.rootViews)
            rootView.onClick {
                ChatMainActivity.launch(itemView.context)
            }

            // The avatar is the same mipmap resource for every row, circle-cropped by Glide.
            Glide.with(itemView).load(R.mipmap.search_result_head).apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(itemView.findViewById<ImageView>(R.id.headImage))
        }
    }

    @SuppressLint("CheckResult")
    fun inflateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_message_list, null, false)
        )
    }
}
