/*
 * Staggered grid layout manager that never lets its RecyclerView scroll vertically.
 */
package com.lanrebex.umeapp.ui.activity.explore

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 文件描述:详情列表禁止滑动,控制不滚动
 *
 */
class ExploreDetailsLayoutManager : StaggeredGridLayoutManager {
    constructor(spanCount: Int, orientation: Int) : super(spanCount, orientation)
    override fun canScrollVertically(): Boolean {
        return false
    }

}
