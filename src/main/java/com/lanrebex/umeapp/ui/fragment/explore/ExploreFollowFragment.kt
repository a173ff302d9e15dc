/*
 * Shows articles from followed users in a two-column staggered grid with pull-to-refresh,
 * load-more paging and an empty view that retries. onViewCreated connects the ExploreViewModel
 * requests to the list and hands the viewModel's LiveData to FollowLikeObserver and
 * FollowListObserver together with this fragment. Paging and like state live in public fields on
 * the fragment. While the fragment is visible it listens on EventBus for EventLikeBean and reloads
 * page 1, and it stops listening when hidden.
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
import app.explore.fansfollow.observers.FollowLikeObserver
import app.explore.fansfollow.observers.FollowListObserver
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

class ExploreFollowFragment : ViewPagerAdapterLazyFragment() {

    /**
     * Registering only when not already registered avoids the exception EventBus throws when the
     * same subscriber registers twice.
     */
    override fun onFragmentVisible() {
        pendingLoad = false
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProviders.of(this)
                .get(ExploreViewModel::class.java)
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<LoadMoreRecyclerView>(R.id.exploreFollow).layoutManager = manager
        // With GAP_HANDLING_NONE the manager does not fill column gaps by itself, so the scroll
        // listener below calls invalidateSpanAssignments to have spans reassigned and laid out
        // again.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        requireView().findViewById<LoadMoreRecyclerView>(R.id.exploreFollow).setHasFixedSize(true)
        requireView().findViewById<LoadMoreRecyclerView>(R.id.exploreFollow).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                manager.invalidateSpanAssignments()
            }
        })

        viewModel.getFollowArticleList(page)
        // The like callback sends the change to the viewModel and records the requested position
        // and state in likePosition and liked.
        adapter = ExploreListAdapter { position, select, articleId ->
            viewModel.updateLike(articleId, select)
            likePosition = position
            liked = select
        }
        requireView().findViewById<LoadMoreRecyclerView>(R.id.exploreFollow).adapter = adapter
        viewModel.updataLikeBean.observe(viewLifecycleOwner, FollowLikeObserver(this))
        viewModel.followArticleBean.observe(viewLifecycleOwner, FollowListObserver(this))

        requireView().findViewById<SwipeRefreshLayout>(R.id.swfLayout).setOnRefreshListener {
            // A pull starts a page-1 reload only when refreshing is false, and sets the flag so
            // further pulls are ignored while it stays true.
            if (!refreshing) {
                refreshing = true
                page = 1
                viewModel.getFollowArticleList(page)
            }
        }

        requireView().findViewById<LoadMoreRecyclerView>(R.id.exploreFollow).setOnLoadMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
            override fun onLoadMore() {
                // The page number advances before the request, so after the first load the pages
                // requested run 2, 3 and so on; finishLoadMore is called right after the request
                // is issued.
                page++
                viewModel.getFollowArticleList(page)
                requireView().findViewById<LoadMoreRecyclerView>(R.id.exploreFollow).finishLoadMore()
            }
        })
        val emptyView = requireView().findViewById<EmptyView>(R.id.exploreFollowEmpty)
        emptyView.onClick {
            // retryFromEmpty marks the page-1 reload as coming from the empty view.
            retryFromEmpty = true
            page = 1
            viewModel.getFollowArticleList(page)
        }
        FlurryAgent.logEvent("Open_Follow_List")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(activity)
                .inflate(R.layout.fragment_explore_follow, null, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(bean: EventLikeBean) {
        if (!refreshing) {
            refreshing = true
            page = 1
            viewModel.getFollowArticleList(page)
        }
    }

    override fun onFragmentInvisible() {
        pendingLoad = false
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    lateinit var viewModel: ExploreViewModel
    var page = 1
    var refreshing = false
    var retryFromEmpty = false
    var pendingLoad = false

    var liked = false
    var likePosition = 0
    lateinit var adapter: ExploreListAdapter

}
