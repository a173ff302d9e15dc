/*
 * Pager page that only inflates fragment_vip_order_likem; no views are wired, so the layout alone
 * decides what it shows.
 */
package com.lanrebex.umeapp.ui.fragment.me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanrebex.umeapp.R
import unnamed.ViewPagerAdapterLazyFragment

class VipOrderLikeFragment: ViewPagerAdapterLazyFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so root layout_ attributes are not resolved against the
        // container.
        return LayoutInflater.from(activity).inflate(R.layout.fragment_vip_order_likem,null,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
    override fun onLazyLoad() {

    }

    override fun onLazyUnload() {
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
