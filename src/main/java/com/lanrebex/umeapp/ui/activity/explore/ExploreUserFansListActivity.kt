/*
 * Shows a user's two relationship lists as swipeable pages under a tab strip. onCreate reads the
 * type, uid and gender extras and fills the parallel titles and fragments lists. ViewpagerAdapter
 * and TabNavigatorAdapter both index those lists, so position 0 is the follow page and position 1
 * the follower page in each. ViewPagerHelper.bind keeps the tab strip in step with the pager, and
 * type chooses the page shown first.
 */
package com.lanrebex.umeapp.ui.activity.explore

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.rx.hooks.onClick
import app.support.IntentFactory
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseNoTitleActivity
import com.lanrebex.umeapp.ui.fragment.explore.ExploreUserFansFollowFragment
import com.lanrebex.umeapp.ui.fragment.explore.ExploreUserFansFollowerFragment
import com.lanrebex.umeapp.ui.view.HXLinePagerIndicator
import kotlinx.android.synthetic.main.activity_explore_user_fans.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class ExploreUserFansListActivity : BaseNoTitleActivity() {

    companion object {

        /**
         * type becomes the starting page index (0 follow, 1 follower); uid and gender are handed
         * unchanged to both fragments.
         */
        fun start(context: Context, type: Int, uid: String, gender: String) {
            context.startActivity(IntentFactory.createIntent(context, ExploreUserFansListActivity::class.java,
                    "type" to type, "uid" to uid, "gender" to gender))
        }
    }

    /**
     * Kept parallel with titles: entry i here is the page whose label is titles[i], and both must
     * be filled before the adapters are attached.
     */
    val fragments = ArrayList<Fragment>()

    val titles = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explore_user_fans)
        // A missing type extra falls back to 0, so the follow page opens.
        val type = intent.getIntExtra("type", 0)
        val uid = intent.getStringExtra("uid")
        val gender = intent.getStringExtra("gender")
        titles.add(getString(R.string.explore_user_fans_title_follow))
        titles.add(getString(R.string.explore_user_fans_title_follower))
        // Adding in the same order as the titles keeps each label over its own fragment.
        fragments.add(ExploreUserFansFollowFragment.newInstance(uid, gender))
        fragments.add(ExploreUserFansFollowerFragment.newInstance(uid, gender))

        imageBask.onClick {
            finish()
        }

        val mFragmentAdapter = ViewpagerAdapter(supportFragmentManager)
        fansViewPager.adapter = mFragmentAdapter


        // Pivot scrolling keeps the selected tab scrolled toward the middle of the strip when the
        // tabs overflow.
        magic_indicator.navigator = CommonNavigator(this).apply {
            isEnablePivotScroll = true
            adapter = TabNavigatorAdapter()
        }

        // Binding routes the pager's scroll and selection events to the indicator, so swiping
        // moves the tab highlight.
        ViewPagerHelper.bind(magic_indicator, fansViewPager)
        // Set after binding so the indicator sees the change; ViewPager clamps values outside 0..1
        // to the nearest page.
        fansViewPager.currentItem = type
    }

    inner class ViewpagerAdapter(fm: FragmentManager) :
            FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }

    inner class TabNavigatorAdapter : CommonNavigatorAdapter() {
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val link = ClipPagerTitleView(context)
            link.text = titles[index]
            // textSize takes pixels here, so 20 dp is converted first, for example to 60 px on a
            // 3.0 density screen.
            link.textSize = UIUtil.dip2px(context, 20.toDouble()).toFloat()
            // Gray is the plain title color; the darker clip color is painted over the portion of
            // the title that the current page covers.
            link.setTextColor(Color.parseColor("#9C9C9C"))
            link.clipColor = Color.parseColor("#2C2C2C")
            // Tapping a tab jumps the pager straight to that index.
            link.onClick {
                if (fansViewPager != null) {
                    fansViewPager.currentItem = index
                }
            }
            return link
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            // Sizes are given in dp and converted to pixels for the current density, giving a 40
            // dp wide, 6 dp tall line with 3 dp rounded corners.
            return HXLinePagerIndicator(context)
                    .apply {
                        mode = HXLinePagerIndicator.MODE_EXACTLY
                        lineHeight = UIUtil.dip2px(context, 6.toDouble()).toFloat()
                        lineWidth = UIUtil.dip2px(context, 40.toDouble()).toFloat()
                        roundRadius = UIUtil.dip2px(context, 3.toDouble()).toFloat()
                        startInterpolator = AccelerateInterpolator()
                        endInterpolator = DecelerateInterpolator(2.0f)

                    }
        }

    }

}
