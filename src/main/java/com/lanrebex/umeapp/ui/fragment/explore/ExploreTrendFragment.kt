/*
 * Shows a two-column staggered feed of trend entries with pull-to-refresh, load-more paging and
 * like toggling. When the view is created, it wires up the list, requests page 1 from
 * ExploreViewModel and hands the fragment to two observers of the view model's LiveData, which can
 * reach its public fields such as page, isLoading, isLiked and likePosition. Swipe refresh and
 * EventBus like events reset page to 1 and fetch again, as do taps on the empty view; load-more
 * moves to the next page. EventBus registration follows the lazy load and unload callbacks, so
 * like events are received only between them.
 */
package com.lanrebex.umeapp.ui.fragment.explore

import com.flurry.android.FlurryAgent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.explore.fansfollow.observers.TrendLikeObserver
import app.explore.fansfollow.observers.TrendListObserver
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

class ExploreTrendFragment : ViewPagerAdapterLazyFragment() {
    /**
     * Page numbers start at 1: a refresh resets page to 1 and each load-more adds one, so after a
     * refresh and two load-mores the request is for page 3.
     */
    var page = 1
    /**
     * While this is true, swipe refreshes and like events send no request; this class only ever
     * sets it to true.
     */
    var isLoading = false
    var needsReload = false
    private lateinit var viewModel: ExploreViewModel
    lateinit var exploreTrendAdapter: ExploreListAdapter
    /**
     * isLiked and likePosition hold the last like tap reported by the adapter, set after
     * updateLike is called; TrendLikeObserver receives this fragment and so can read them.
     */
    var isLiked = false
    var likePosition = 0
    var emptyRefreshing = false

    override fun onLazyLoad() {
        needsReload = false
        // The check comes first because EventBus throws if the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with no parent, so the root's XML layout parameters are not
        // applied, and container goes unused.
        return LayoutInflater.from(activity).inflate(R.layout.fragment_explore_trend,null,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ExploreViewModel::class.java)
        viewModel.getTrendList(page)
        val manager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.trendFollow).layoutManager = manager
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.trendFollow).setHasFixedSize(true)
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.trendFollow).addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // With gap handling turned off, the grid does not rebalance its columns by itself;
                // this call on every scroll-state change makes it reassign items to columns.
                manager.invalidateSpanAssignments()
            }
        })
        // For each like tap, the adapter reports the row position, the new like state and the
        // article id.
        exploreTrendAdapter = ExploreListAdapter { position, like, articleId ->
            viewModel.updateLike(articleId, like)
            isLiked = like
            likePosition = position
        }
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.trendFollow).adapter = exploreTrendAdapter
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.swfLayout).setOnRefreshListener {
            if(!isLoading){
                isLoading = true
                page = 1
                viewModel.getTrendList(page)
            }

        }
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.trendFollow).setOnLoadMoreListener(object:LoadMoreRecyclerView.OnLoadMoreListener{
            override fun onLoadMore() {
                page++
                viewModel.getTrendList(page)
            }
        })
        // A tap on the empty view reloads page 1 without checking isLoading and sets
        // emptyRefreshing.
        onClick(requireView().findViewById<EmptyView>(ResourceIds.exlporeTrendEmpty)){
            emptyRefreshing = true
            page = 1
            viewModel.getTrendList(page)
        }
        FlurryAgent.logEvent("Open_Trend_List")
        viewModel.updataLikeBean.observe(viewLifecycleOwner, TrendLikeObserver(this))
        // Inside run, this is the view model, so the fragment is passed with a qualified this.
        viewModel.run { trendListBean.observe(viewLifecycleOwner, TrendListObserver(this@ExploreTrendFragment)) }
    }



    override fun onLazyUnload() {
        needsReload = false
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Reloads the first page whenever a like event is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(bean: EventLikeBean){
        // Events that arrive while isLoading is true send no further request.
        if(!isLoading){
            isLoading = true
            page = 1
            viewModel.getTrendList(page)
        }
    }

}
