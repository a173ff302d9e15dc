/*
 * Shows a fixed list of six VIP benefit rows in a RecyclerView. onViewCreated builds three string
 * and icon lists and hands them to VipOrderAdapter. The lazy-load hooks are empty, so the list is
 * built as soon as the view exists, whatever the pager is showing.
 */
package com.lanrebex.umeapp.ui.fragment.me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIds
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.ui.adapter.me.VipOrderAdapter
import unnamed.ViewPagerAdapterLazyFragment

class VipOrderFragment: ViewPagerAdapterLazyFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the root's layout_ attributes are not applied against
        // the container.
        return LayoutInflater.from(activity).inflate(R.layout.fragemnt_vip_order,null,false)
    }

    /**
     * titles, hints and icons are index-aligned, six entries each: row i takes entry i from all
     * three. A benefit added to one list must also be added to the other two at the same index.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化列表控件
        requireView().findViewById<RecyclerView>(ResourceIds.vipRecycle).layoutManager =LinearLayoutManager(activity)
        //准备数据
            //标题集合
        val titles = arrayListOf(getString(R.string.vip_title1),getString(R.string.vip_title2),getString(R.string.vip_title3),getString(R.string.vip_title4),getString(R.string.vip_title5),getString(R.string.vip_title6))
        //副标题集合
        val hints = arrayListOf(getString(R.string.vip_hint1),getString(R.string.vip_hint2),getString(R.string.vip_hint3),getString(R.string.vip_hint4),getString(R.string.vip_hint5),getString(R.string.vip_hint6))
        //图标集合
        val icons = arrayListOf(R.mipmap.vip_order_list1, R.mipmap.vip_order_list2, R.mipmap.vip_order_list3, R.mipmap.vip_order_list4, R.mipmap.vip_order_list5, R.mipmap.vip_order_list6, )
        //设置适配器

        val adapter =  VipOrderAdapter(titles,hints,icons)
        // The layout manager is set first, above, so the RecyclerView can lay out the rows as soon
        // as the adapter is attached.
        requireView().findViewById<RecyclerView>(ResourceIds.vipRecycle).adapter=adapter


    }
    /**
     * Left empty because all content is set up in onViewCreated rather than when the page becomes
     * visible.
     */
    override fun onLazyLoad() {
    }

    override fun onLazyUnload() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
