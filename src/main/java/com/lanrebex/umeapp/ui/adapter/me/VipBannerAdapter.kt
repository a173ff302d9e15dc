/*
 * Banner adapter for VipBannerBean entries. The item at position 0 is inflated from
 * item_vip_banner and every later item from item_vip_banner1, using view types 1 and 2. Binding
 * looks up the vipHead image view and loads the entry's imageRes into it with Glide.
 */
package com.lanrebex.umeapp.ui.adapter.me

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.business.bean.VipBannerBean
import com.youth.banner.adapter.BannerAdapter

class VipBannerAdapter(datas : ArrayList<VipBannerBean>) :BannerAdapter<VipBannerBean, VipBannerAdapter.BannerViewHolder>(datas){

    fun bindBanner(holder: BannerViewHolder?, data: VipBannerBean?) {
        // Throws if the holder is null; findImage fills imageView on each bind, so the later !!
        // relies on this call coming first.
        holder!!.findImage()
        // Uses the application context, so the load is not tied to a particular activity's
        // lifecycle; a null data loads null and shows the error image.
        Glide.with(App.appContext()).load(data?.imageRes).placeholder(R.mipmap.head_df).error(R.mipmap.head_df).into(holder.imageView!!)
    }

    override fun onBindView(holder: BannerViewHolder?, data: VipBannerBean?, position: Int ,size: Int) =
        bindBanner(holder, data)

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int):BannerViewHolder {
        if (viewType == 1){
            return BannerViewHolder(
                LayoutInflater.from(parent!!.getContext()).inflate(R.layout.item_vip_banner, parent, false)
            )
        }else{
            return BannerViewHolder(
                LayoutInflater.from(parent!!.getContext()).inflate(R.layout.item_vip_banner1, parent, false)
            )
        }

    }

    /**
     * onCreateHolder maps type 1 to item_vip_banner and any other type to item_vip_banner1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0)1 else 2
    }

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Null until findImage runs.
         */
        var imageView : ImageView ?= null
        fun findImage() { imageView = itemView.findViewById(R.id.vipHead) }
    }
}
