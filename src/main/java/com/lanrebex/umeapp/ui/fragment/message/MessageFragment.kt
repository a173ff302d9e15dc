/*
 * Builds a two-page message screen: a swipe pager holds a conversation list and a match list, and
 * a tab strip above it shows one title per page. The titles and fragments lists are state shared
 * by both inner adapters, which read their counts and items from them. ViewPagerHelper.bind ties
 * the strip to the pager, so a swipe moves the tab highlight, and tapping a title sets the pager's
 * page. An analytics event is logged each time the view is created.
 */
package com.lanrebex.umeapp.ui.fragment.message

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.rx.hooks.onClick
import com.flurry.android.FlurryAgent
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.moudule.im.UmeConversationFragment
import com.lanrebex.umeapp.ui.view.HXLinePagerIndicator
import com.lanrebex.umeapp.ui.view.NoScrollViewPager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import unnamed.ViewPagerAdapterLazyFragment

class MessageFragment : ViewPagerAdapterLazyFragment(){

	/**
	 * Entries pair up with fragments by index: index 0 is the message title and the conversation
	 * page, and index 1 is the match title and page.
	 */
	val titles = ArrayList<String>()
	val fragments = ArrayList<Fragment>()


	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return LayoutInflater.from(activity).inflate(R.layout.fragment_message, null, false)
	}

	override fun onDestroy() {
		super.onDestroy()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Both lists are filled before either adapter is attached, since both adapters take their
		// counts from them. They are cleared first, as a view made again fills them again.
		titles.clear()
		fragments.clear()
		titles.add(getString(R.string.msg_fragment_msg))
		titles.add(getString(R.string.msg_fragment_match))
		val conversationFragment = UmeConversationFragment()
		fragments.add(conversationFragment)
		fragments.add(MessageMatchListFragment())
		// The child fragment manager nests both pages in this fragment's lifecycle, so they are
		// torn down with it rather than with the activity.
		val pagerAdapter = ViewpagerAdapter(childFragmentManager)
		requireView().findViewById<NoScrollViewPager>(R.id.messageViewPager).adapter = pagerAdapter
		val commonNavigator = CommonNavigator(activity).apply {
			this.isEnablePivotScroll = true
			this.adapter = TitleAdapter()
		}
		requireView().findViewById<MagicIndicator>(R.id.indicator).navigator = commonNavigator
		// Without this binding, the pager's scroll and page-change events would not reach the
		// indicator, and the tabs would stay still during swipes.
		ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.indicator), requireView().findViewById<NoScrollViewPager>(R.id.messageViewPager))

		FlurryAgent.logEvent("Open_Chat_List")
	}




	override fun onVisible() {

	}

	override fun onInvisible() {
	}

	inner class ViewpagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
		/**
		 * The count comes from fragments, while the title strip counts titles; both lists hold 2
		 * entries, so the pages and tabs line up.
		 */
		override fun getCount() = fragments.size

		override fun getItem(position: Int) = fragments[position]

		override fun getPageTitle(position: Int) = titles[position]
	}

	inner class TitleAdapter() : CommonNavigatorAdapter() {


		override fun getCount(): Int {
			return titles.size
		}

		override fun getTitleView(context: Context, index: Int): IPagerTitleView {
			val view = ClipPagerTitleView(context)
			view.text = titles[index]
			// dip2px turns 18 dp into pixels, e.g. 18 × 3.0 density = 54 px, and the result is
			// used as the text size.
			view.textSize = UIUtil.dip2px(context, 18.0).toFloat()
			view.setTextColor(Color.parseColor("#9C9C9C"))
			// The gray color is used for text outside the indicator, and this darker clip color
			// for the part the indicator covers.
			view.clipColor = Color.parseColor("#2C2C2C")
			view.onClick {
				// The fragment's view can be gone by the time a click arrives, so the pager is
				// looked up only when the view is still there.
				if (this@MessageFragment.view?.findViewById<NoScrollViewPager>(R.id.messageViewPager) != null) {
					this@MessageFragment.requireView().findViewById<NoScrollViewPager>(R.id.messageViewPager).currentItem = index
				}
			}
			return view
		}

		override fun getIndicator(context: Context): IPagerIndicator {
			return HXLinePagerIndicator(context).apply {
				this.mode = HXLinePagerIndicator.MODE_EXACTLY
				this.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
				this.lineWidth = UIUtil.dip2px(context, 40.0).toFloat()
				// A 3 dp radius is half of the 6 dp line height, so both ends of the line are
				// fully rounded.
				this.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
				this.startInterpolator = AccelerateInterpolator()
				this.endInterpolator = DecelerateInterpolator(2.0f)
			}
		}
	}
}
