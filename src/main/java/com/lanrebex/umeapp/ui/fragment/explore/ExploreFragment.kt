/*
 * Builds the Explore screen: a ViewPager of three child pages (follow, trend and latest) under a
 * MagicIndicator tab strip, plus a search icon and a notice icon that each start an activity.
 * onViewCreated fills the titles and fragments lists first and only then attaches both adapters.
 * The inner ViewpagerAdapter and the nested NavigatorAdapter read those same lists by index.
 * ViewPagerHelper ties the strip to the pager so that swipes and title taps move both.
 */
package com.lanrebex.umeapp.ui.fragment.explore

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ids.ResourceIds
import app.rx.hooks.onClick
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.ui.activity.explore.NoticeListActivity
import com.lanrebex.umeapp.ui.activity.explore.SearchHistoryAndHotActivity
import com.lanrebex.umeapp.ui.view.HXLinePagerIndicator
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import unnamed.ViewPagerAdapterLazyFragment

class ExploreFragment : ViewPagerAdapterLazyFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent and attachToRoot false means the root's XML layout params
        // have no parent to apply to; activity!! throws if the fragment is detached.
        return LayoutInflater.from(activity!!).inflate(R.layout.fragment_expore, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(ResourceIds.seatch).onClick {
            SearchHistoryAndHotActivity.start(activity!!)
        }
        view.findViewById<ImageView>(ResourceIds.tongzhi).onClick {
            NoticeListActivity.start(activity!!)
        }
        // Titles and fragments are matched by index. Both lists must keep the same order and size,
        // or getPageTitle and the indicator will index past the end. A view made again fills them anew.
        titles.clear()
        titles.add(getString(R.string.explore_follow))
        titles.add(getString(R.string.explore_trend))
        titles.add(getString(R.string.explore_latest))

        fragments.clear()
        fragments.add(ExploreFollowFragment())
        fragments.add(ExploreTrendFragment())
        fragments.add(ExploreLatestFragment())
        // childFragmentManager makes the three pages nested fragments, so they follow this
        // fragment's lifecycle rather than the activity's.
        val adapter = ViewpagerAdapter(childFragmentManager)

        view.findViewById<ViewPager>(ResourceIds.exploreViewPager).adapter = adapter
        // Keeps all three pages' views, so a page keeps its list while Explore is open.
        view.findViewById<ViewPager>(ResourceIds.exploreViewPager).offscreenPageLimit = 2


        val navigator = CommonNavigator(activity)
        navigator.isEnablePivotScroll = true
        navigator.adapter = NavigatorAdapter(this@ExploreFragment)
        view.findViewById<MagicIndicator>(ResourceIds.indicator).navigator = navigator
        // Sends the pager's scroll and selection callbacks to the indicator, so the underline and
        // title clip colours follow a swipe as it happens.
        ViewPagerHelper.bind(
            view.findViewById(ResourceIds.indicator),
            view.findViewById(ResourceIds.exploreViewPager)
        )

        view.findViewById<MagicIndicator>(ResourceIds.indicator).onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING)
        // Opens on index 1, the trend page, because titles and fragments were added in the order
        // follow, trend, latest.
        view.findViewById<ViewPager>(ResourceIds.exploreViewPager).currentItem = 1
    }

    /**
     * A nested class rather than an inner one, so it holds the fragment explicitly and reads
     * titles at call time; its count therefore matches whatever titles holds.
     */
    class NavigatorAdapter(private val fragment: ExploreFragment) : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return fragment.titles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val colorTransitionPagerTitleView = ClipPagerTitleView(context)
            colorTransitionPagerTitleView.text = fragment.titles[index]
            // dip2px turns 20 dp into pixels for the current screen density, so on a 2.0-density
            // screen the text is 40 px.
            colorTransitionPagerTitleView.textSize = UIUtil.dip2px(context, 20.0).toFloat()
            colorTransitionPagerTitleView.textColor = Color.parseColor("#9C9C9C")
            // The clip colour is drawn over the grey text as the selection reaches the title, so
            // the selected tab shows dark and the others grey.
            colorTransitionPagerTitleView.setClipColor(Color.parseColor("#2C2C2C"))
            colorTransitionPagerTitleView.onClick {
                fragment.run {
                    // The tap can arrive after the fragment's view is gone, and requireView would
                    // then throw; the null check skips the tap in that case.
                    if (fragment.view
                            ?.findViewById<ViewPager>(ResourceIds.exploreViewPager) != null
                    ) {
                        // Changing currentItem makes the pager scroll to the tapped page, and the
                        // bind above then moves the indicator after it.
                        fragment.requireView().findViewById<ViewPager>(ResourceIds.exploreViewPager)
                            .currentItem = index
                    }
                }


            }
            return colorTransitionPagerTitleView
        }

        /**
         * The line is 40 dp wide and 6 dp high; a 3 dp corner radius is half the height, so the
         * ends are fully rounded.
         */
        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = HXLinePagerIndicator(context)

            indicator.mode = HXLinePagerIndicator.MODE_EXACTLY
            indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
            indicator.lineWidth = UIUtil.dip2px(context, 40.0).toFloat()
            indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
            // The start edge accelerates and the end edge decelerates, so the line stretches
            // toward the next title and then shrinks during a swipe.
            indicator.startInterpolator = AccelerateInterpolator()
            indicator.endInterpolator = DecelerateInterpolator(2.0f)

            return indicator
        }
    }

    /**
     * Owned here and shared by both adapters; index i names the page at fragments[i].
     */
    val titles: ArrayList<String> = ArrayList()
    val fragments: ArrayList<Fragment> = ArrayList()


    override fun onFragmentVisible() {
    }


    override fun onFragmentInvisible() {

    }

    /**
     * Inner so that it reads the outer fragment's lists. The pager calls getItem only for pages it
     * has no fragment for yet, so it hands out the instances stored in fragments.
     */
    inner class ViewpagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        override fun getCount(): Int {

            return fragments.size

        }

        override fun getItem(position: Int): Fragment {

            return fragments[position]

        }

        override fun getPageTitle(position: Int): CharSequence? {

            return titles[position]

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
