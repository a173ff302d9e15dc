/*
 * Reacts to each scroll of the profile page. When the page can no longer scroll down, it asks the
 * posts list to load more. Past a height threshold the title bar changes: the back and more icons
 * switch to dark variants, the title background turns white and the status bar gets dark text.
 * Below the threshold the light icons, transparent background and light status text return. Both
 * branches run on every scroll event, so the look is reapplied even when the side of the threshold
 * has not changed.
 */
package app.explore.listeners

import com.gyf.barlibrary.ImmersionBar
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import app.ids.ResourceIds
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView

/**
 * View.OnScrollChangeListener exists only from API 23, so this listener needs that level.
 */
@RequiresApi(Build.VERSION_CODES.M)
class ExploreUserScrollListener(
    private val activity: ExploreUserPrincipalActivity
) : View.OnScrollChangeListener {

    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The posts list does not scroll by itself: the page's end is its end.
        if (!v.canScrollVertically(1)) activity.findViewById<LoadMoreRecyclerView>(ResourceIds.recycle).loadMore()
        // For example, with titleThreshold 500, scrollY 401 switches to the white bar, while 400
        // keeps it transparent.
        if (scrollY > activity.titleThreshold - 100) {
            activity.findViewById<ImageView>(ResourceIds.userback).setBackgroundResource(
                R.mipmap.base_back
            )
            activity.findViewById<ImageView>(ResourceIds.more).setBackgroundResource(
                R.mipmap.more_black
            )
            activity.findViewById<LinearLayout>(ResourceIds.userPricipalTitleBg).setBackgroundColor(activity.resources.getColor(
                R.color.white
            ))
            val statusBar = ImmersionBar.with(activity)
            statusBar.statusBarDarkFont(true,
                0f
            )
            statusBar.init()
        } else {
            activity.findViewById<ImageView>(ResourceIds.userback).setBackgroundResource(
                R.mipmap.explore_back
            )
            activity.findViewById<ImageView>(ResourceIds.more).setBackgroundResource(
                R.mipmap.explore_set_more
            )
            activity.findViewById<LinearLayout>(ResourceIds.userPricipalTitleBg).setBackgroundColor(activity.resources.getColor(
                R.color.transparent
            ))
            val statusBar = ImmersionBar.with(activity)
            statusBar.statusBarDarkFont(false,
                0f
            )
            statusBar.init()
        }
    }
}
