/*
 * Shows ten identical circular head images taken from a bundled resource. It holds no data, so
 * every position binds the same way.
 */
package com.lanrebex.umeapp.ui.adapter.explore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.rx.hooks.onClick
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.lanrebex.umeapp.R
import kotlinx.android.synthetic.main.item_search_result_head.view.*

class SearchResultHeadAdapter :
    RecyclerView.Adapter<SearchResultHeadAdapter.ViewHolder>() {

    // The count is fixed at ten whatever the screen holds, and nothing in the adapter can change
    // it.
    override fun getItemCount(): Int = 10


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindHolder()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return inflateHolder(parent)
    }

    private fun inflateHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result_head, null, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindHolder() {
            itemView.loadHeadImage()
        }

        /**
         * The bundled image is cropped to a circle. The default head image shows while it loads
         * and replaces it if loading fails.
         */
        private fun View.loadHeadImage() {
            Glide.with(this)
                .load(R.mipmap.search_result_head)
                .apply(
                    RequestOptions.bitmapTransform(CircleCrop())
                )
                .placeholder(R.mipmap.head_df)
                .error(R.mipmap.head_df)
                .into(headImage)

            rootView.onClick {

            }
        }

    }


}
