/*
 * Banner adapter for an article's images. onBindView hands every page to bindImage. bindImage
 * crops the image to fill the view, loads data.url with Glide and attaches a
 * BannerImageClickListener built from this adapter and the item. It also logs "Open_Post_Detail"
 * with PostType "Photos" on every bind.
 */
package com.lanrebex.umeapp.ui.activity.explore

import com.bumptech.glide.Glide
import com.flurry.android.FlurryAgent
import app.explore.listeners.BannerImageClickListener

import android.widget.ImageView

import com.lanrebex.umeapp.business.bean.ArticleInfoObject
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class ExploreBannerAdapter(
    val activity: ExploreDetailsActivity,
    imageList: ArrayList<ArticleInfoObject.DataBean.ImageBean>,
    data: List<ArticleInfoObject.DataBean.ImageBean>
) : BannerImageAdapter<ArticleInfoObject.DataBean.ImageBean>(data) {
    fun bindImage(holder: BannerImageHolder?, data: ArticleInfoObject.DataBean.ImageBean?) {
        // holder and data are force-unwrapped, so a null from the banner library throws
        // NullPointerException here.
        val imageView = holder!!.imageView
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val jsonMap = mutableMapOf<String, String>()
        jsonMap["PostType"] = "Photos"
        FlurryAgent.logEvent("Open_Post_Detail", jsonMap)
        Glide.with(holder.itemView).load(data!!.url).into(holder.imageView)
        // A new listener is attached on each bind, replacing the one from the image's previous
        // item.
        holder.imageView.setOnClickListener(BannerImageClickListener(this, data))
    }

    override fun onBindView(
        holder: BannerImageHolder?,
        data: ArticleInfoObject.DataBean.ImageBean?,
        position: Int,
        size: Int
    ) {
        bindImage(holder, data)
    }
}
