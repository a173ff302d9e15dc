/*
 * Shows the latest articles in a two-column staggered grid and loads them page by page through
 * ExploreViewModel. Pull to refresh, tapping the empty view, and any EventLikeBean received while
 * the page is visible all request page 1, while scrolling to the end requests the next page. The
 * two observers are given this fragment itself, so page, refreshing, forceRefresh, liked and
 * likePosition are public state that they share with it. The EventBus subscription exists only
 * while the page is visible.
 */
package com.lanrebex.umeapp.ui.fragment.explore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.flurry.android.FlurryAgent
import app.explore.fansfollow.observers.LatestLikeObserver
import app.explore.fansfollow.observers.LatestListObserver
import app.ids.ResourceIds
import app.rx.hooks.onClick
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.EventLikeBean
import com.lanrebex.umeapp.ui.adapter.explore.ExploreListAdapter
import com.lanrebex.umeapp.ui.view.EmptyView
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView
import com.lanrebex.umeapp.viewmodel.ExploreViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ViewPagerAdapterLazyFragment

class ExploreLatestFragment : ViewPagerAdapterLazyFragment() {

    /**
     * These record the last like toggled from the adapter's callback, as its position and new
     * state.
     */
    var likePosition = 0
    var liked = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(activity!!)
            .inflate(R.layout.fragment_explore_latest, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so the same instance comes back when the view
        // is rebuilt.
        viewModel = ViewModelProviders.of(this).get(ExploreViewModel::class.java)
        // The adapter reports a tap as position, new like state and article id; the like goes to
        // the view model and is also recorded in the fields.
        exploreLatestAdapter = ExploreListAdapter { position, like, articleId ->
            viewModel.updateLike(articleId, like)
            liked = like
            likePosition = position
        }

        // Two spans stacked vertically; items of different heights fill the two columns as a
        // staggered grid.
        var manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        //也要注意设置间隙的种类，这里我们设置为了 GAP_HANDLING_NONE ，表示瀑布流组件不需要左右自动调整
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE



        //对recycler的滑动状态监听，状态变化时瀑布流组件会进行间隙的调整
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.latestFollow)
            .setHasFixedSize(true)
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.latestFollow)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    manager.invalidateSpanAssignments()
                    //间隙处理结束
                }
            })

        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.latestFollow)
            .layoutManager = manager
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.latestFollow).adapter =
            exploreLatestAdapter

        //加载页面数据
        viewModel.getNewArticleList(page)
        // Tied to the view's lifecycle, so observers from a destroyed view are removed and a
        // rebuilt view does not collect duplicates.
        viewModel.updataLikeBean.observe(viewLifecycleOwner, LatestLikeObserver(this))
        viewModel.newArticleListBean.observe(viewLifecycleOwner, LatestListObserver(this))
        //下拉刷新
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.swfLayout).setOnRefreshListener(
            object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Ignores a pull while a refresh is flagged. This class only ever sets
                    // refreshing to true.
                    if (!refreshing) {
                        refreshing = true
                        this@ExploreLatestFragment.page = 1
                        viewModel.getNewArticleList(page)
                    }
                }
            }
        )
        //上拉加载更多
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.latestFollow).setOnLoadMoreListener {
            // 从服务端请求更多数据

            this@ExploreLatestFragment.page++
            viewModel.getNewArticleList(page)

            // 更新recyclerView的加载状态
            requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.latestFollow)
                .loadComplete()
        }

        // Unlike the pull, this reload is not guarded by refreshing and sets forceRefresh.
        requireView().findViewById<EmptyView>(ResourceIds.exploreLatestEmpty).onClick {
            forceRefresh = true
            this@ExploreLatestFragment.page = 1
            viewModel.getNewArticleList(page)
        }
        // Logged each time the view is built, not each time the page becomes visible.
        FlurryAgent.logEvent("Open_Latest_List")
    }

    /**
     * Assigned in onViewCreated; reading either one before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var exploreLatestAdapter: ExploreListAdapter
    lateinit var viewModel: ExploreViewModel
    var refreshing = false
    var loaded = false
    var forceRefresh = false
    /**
     * Pages count from 1; refreshes reset to 1, and loading more adds 1 before each request.
     */
    var page = 1

    override fun onFragmentVisible() {
        loaded = false
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // visibility calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onFragmentInvisible() {
        loaded = false
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread. The bean's contents are not read: any like event while visible
     * reloads page 1 unless a refresh is already flagged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(bean: EventLikeBean) {
        if (!refreshing) {
            refreshing = true
            page = 1
            viewModel.getNewArticleList(page)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
