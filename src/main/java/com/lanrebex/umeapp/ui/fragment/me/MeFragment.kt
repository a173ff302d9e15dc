/*
 * Shows the signed-in user's own profile page: a collapsing app bar header above a two-tab pager
 * of the user's posts and liked items. The uid stored in MMKVHelper is passed to
 * UserManageViewModel.getUserInfo, and the resulting userInfoBean LiveData is observed by
 * MeInfoObserver. Each reload also refreshes both child list fragments. Reloads happen on view
 * creation, when lazy loading starts, on pull-to-refresh and on a MyExploreSuccessBean event. The
 * EventBus subscription is held only between onLazyLoad and onLazyLoadStop.
 */
package com.lanrebex.umeapp.ui.fragment.me

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import app.me.observers.MeInfoObserver
import app.rx.hooks.onClick
import app.widget.appbar.listener.AppBarStateChangeListener
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.MyExploreSuccessBean
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserFansListActivity
import com.lanrebex.umeapp.ui.activity.me.MyProfileActivity
import com.lanrebex.umeapp.ui.activity.me.MyVistorsActivity
import com.lanrebex.umeapp.ui.activity.me.SettingMainActivity
import com.lanrebex.umeapp.ui.activity.me.VipOrderActivity
import com.lanrebex.umeapp.ui.view.HXLinePagerIndicator
import com.lanrebex.umeapp.viewmodel.UserManageViewModel
import kotlinx.android.synthetic.main.fragment_me.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ViewPagerAdapterLazyFragment

class MeFragment : ViewPagerAdapterLazyFragment() {
    /**
     * Assigned in onViewCreated, so onLazyLoad and onEvent need the view to exist first; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: UserManageViewModel
    /**
     * Created once per fragment instance in onViewCreated and refreshed each time the user info is
     * reloaded.
     */
    lateinit var homeMePostListFragment: HomeMePostListFragment
    lateinit var homeMeLikedListFragment: HomeMeLikedListFragment

    /**
     * Read by loadAvatar when the header collapses.
     */
    var avatarUrl: String = ""
    /**
     * userLevel and userId are passed to VipOrderActivity.start when the VIP button is tapped.
     */
    var userLevel:Long = 0
    var userId:String = ""
    /**
     * fragments and titles are parallel lists read by index in both adapters, so they must keep
     * the same length and order.
     */
    val fragments = ArrayList<Fragment>()
    val titles = ArrayList<String>()


    /**
     * Stops onEvent from receiving events while lazy loading is stopped; the isRegistered check
     * makes a repeated stop do nothing.
     */
    override fun onLazyLoadStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * EventBus throws if the same subscriber registers twice, so the isRegistered guard is needed
     * when lazy loading restarts.
     */
    override fun onLazyLoad() {
        //注册订阅事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val uid = MMKVHelper.get("uid","").toString()
        viewModel.getUserInfo(uid)
        homeMePostListFragment.refresh()
        homeMeLikedListFragment.refresh()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // With a null root, the layout attributes on fragment_me's root view are not resolved
        // against the container.
        return LayoutInflater.from(activity).inflate(R.layout.fragment_me, null, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    /**
     * 订阅方法，当接收到事件的时候，会调用该方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: MyExploreSuccessBean) {
        // Runs on the main thread because of ThreadMode.MAIN, so it can touch the ViewModel and
        // child fragments directly; it repeats the reload done in onLazyLoad.
        val uid = MMKVHelper.get("uid","").toString()
        viewModel.getUserInfo(uid)
        homeMePostListFragment.refresh()
        homeMeLikedListFragment.refresh()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same ViewModel instance survives view recreation until
        // the fragment is destroyed.
        viewModel = ViewModelProviders.of(this).get(UserManageViewModel::class.java)
        //列表页初始化
        // Made once: a recreated view shows the pages that childFragmentManager still holds.
        if (!::homeMePostListFragment.isInitialized) {
            homeMePostListFragment = HomeMePostListFragment()
            homeMeLikedListFragment = HomeMeLikedListFragment()
        }
        //加入存储来的fragment集合
        fragments.clear()
        // Both lists are cleared first because onViewCreated runs again on each view recreation;
        // without this, pages and tabs would be added twice.
        titles.clear()
        fragments.add(homeMePostListFragment)
        fragments.add(homeMeLikedListFragment)

        titles.add(getString(R.string.fragment_me_tab_post))
        titles.add(getString(R.string.fragment_me_tab_liked))

        // childFragmentManager makes this fragment own the pages, which is why the list fragments
        // are reused and not recreated.
        val vpAdapter = ViewpagerAdapter(childFragmentManager)
        viewpagers.adapter = vpAdapter
        //设置悬浮tab
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.isEnablePivotScroll = true
        commonNavigator.adapter = TabIndicatorAdapter()
        magic_indicator.navigator = commonNavigator
        // Binding makes page swipes move the tab indicator; tab clicks move the pager through the
        // handler in TabIndicatorAdapter.
        ViewPagerHelper.bind(magic_indicator, viewpagers)
        vistorsLayout.onClick {
            MyVistorsActivity.start(requireActivity())
        }

        //开通VIP按钮
        vip.onClick {
            VipOrderActivity.start(requireActivity(),userId,userLevel)
        }


        setting.onClick {
            SettingMainActivity.start(requireActivity())
        }

        likeLayout.onClick {
            LikeActivity.start(requireActivity())
        }

        followLayout.onClick {
            val uid = MMKVHelper.get("uid","").toString()
            // The follow and follower entries open the same activity and differ only by the second
            // argument, 0 or 1.
            ExploreUserFansListActivity.start(requireActivity(),0,uid,"")
        }

        followerLayout.onClick {
            val uid = MMKVHelper.get("uid","").toString()
            ExploreUserFansListActivity.start(requireActivity(),1,uid,"")
        }
        //获取用户信息
        val uid = MMKVHelper.get("uid","").toString()
        // This first load happens on every view creation, independent of onLazyLoad.
        viewModel.getUserInfo(uid)
        swfLayout.setOnRefreshListener {
            //获取用户信息
            val uid = MMKVHelper.get("uid","").toString()
            viewModel.getUserInfo(uid)
            homeMePostListFragment.refresh()
            homeMeLikedListFragment.refresh()
        }
        name.onClick {
            MyProfileActivity.start(requireActivity())
        }


        editUser.setOnClickListener {
            MyProfileActivity.start(requireActivity())
        }
        //偏移量不小于0时才可手动刷新
        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            swfLayout.isEnabled=  verticalOffset>=0
        })
        // This second listener only changes the header's look; the listener above enables
        // pull-to-refresh only while the offset is at least 0.
        appbar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State?) {
                Log.d("STATE","=====${state?.name}")

                // Only EXPANDED and COLLAPSED change anything; any other state leaves the header
                // as it was last set.
                if (state == State.EXPANDED) {
                    //展开状态
                    editUser.setImageResource(R.drawable.edit_white)
                    setting.setImageResource(R.drawable.setting_white)
                    headBg.setBackgroundColor(resources.getColor(R.color.transparent))
                    tvUserName.visibility = View.GONE
                    userPic.visibility = View.GONE
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    editUser.setImageResource(R.drawable.edit_gray)
                    setting.setImageResource(R.drawable.setting_gray)
                    headBg.setBackgroundColor(resources.getColor(R.color.white))
                    tvUserName.visibility = View.VISIBLE
                    // The name is copied only at the moment of collapsing, so a later change to
                    // name is not shown until the next collapse.
                    tvUserName.text = name.text
                    userPic.visibility = View.VISIBLE
                    loadAvatar()
                }
            }
        })


        // Tied to viewLifecycleOwner, so the observer is removed with the view and added again on
        // recreation, never duplicated.
        viewModel.userInfoBean.observe(viewLifecycleOwner, MeInfoObserver(this))
    }

    /**
     * Glide.with(this) ties the request to this fragment's lifecycle; head_df is shown while
     * loading and when the load fails.
     */
    fun loadAvatar() {
        Glide
            .with(this)
            .load(avatarUrl)
            .error(R.mipmap.head_df)
            .placeholder(R.mipmap.head_df)
            .into(userPic)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class ViewpagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            // Returns the existing instances; FragmentPagerAdapter calls this only when
            // childFragmentManager does not already hold a fragment for that position.
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }

    inner class TabIndicatorAdapter : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            // Tab count comes from titles, while page count comes from fragments, so the two lists
            // must match.
            return titles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = ClipPagerTitleView(context)
            simplePagerTitleView.text = titles[index]
            simplePagerTitleView.textSize = UIUtil.dip2px(context,20.0).toFloat()
            // textColor is the base title color; clipColor is the darker color drawn over the
            // highlighted part.
            simplePagerTitleView.textColor = Color.parseColor("#9C9C9C")
            simplePagerTitleView.clipColor = Color.parseColor("#2C2C2C")
            simplePagerTitleView.onClick {
                // Checked because the click can arrive after the fragment's view has been
                // destroyed.
                if (viewpagers != null) {
                    viewpagers.currentItem = index
                }
            }
            return simplePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = HXLinePagerIndicator(context).apply {
                mode = HXLinePagerIndicator.MODE_EXACTLY
                // Sizes go from dp to px through dip2px; on a density 2.0 screen, 40dp becomes
                // 80px and 6dp becomes 12px.
                lineHeight = UIUtil.dip2px(context,6.0).toFloat()
                lineWidth = UIUtil.dip2px(context,40.0).toFloat()
                roundRadius = UIUtil.dip2px(context,3.0).toFloat()
                startInterpolator = AccelerateInterpolator()
                endInterpolator = DecelerateInterpolator(2.0f)
            }
            return indicator
        }
    }
}
