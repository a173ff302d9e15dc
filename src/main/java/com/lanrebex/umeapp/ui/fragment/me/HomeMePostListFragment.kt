/*
 * Shows the signed-in user's own posts in a two-column staggered grid that pages as the user
 * scrolls. onViewCreated sets up the layout manager, then the adapter, whose like callback sends
 * updateLike and records the tapped position and like state. It then requests page 1 of
 * getListByUid for the uid stored in MMKV. Like updates and list loads arrive through two
 * observers that each receive this fragment. likeIndex, isLiked and the companion getters expose
 * the recorded values. refresh needs viewModel, so it works only after onViewCreated.
 */
package com.lanrebex.umeapp.ui.fragment.me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ids.ResourceIds
import app.me.observers.PostItemLikeObserver
import app.me.observers.PostListLoadObserver
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.ui.adapter.me.MeExploreListAdapter
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView
import com.lanrebex.umeapp.viewmodel.ExploreViewModel
import unnamed.ViewPagerAdapterLazyFragment

class HomeMePostListFragment : ViewPagerAdapterLazyFragment() {
    companion object {
        /**
         * These give static access to the private position and liked fields and to the adapter of
         * a given fragment.
         */
        fun getPosition(fragment: HomeMePostListFragment) = fragment.position
        fun getPostAdapter(fragment: HomeMePostListFragment) = fragment.mePostAdapter
        fun isLiked(fragment: HomeMePostListFragment) = fragment.liked
    }

    override fun onLazyInit() {

    }

    override fun onLazyStop() {
    }

    lateinit var viewModel: ExploreViewModel
    /**
     * These hold the last tapped item's index and its requested like state; each tap overwrites
     * them.
     */
    private var position = 0
    private var liked = false
    val likeIndex get() = position
    val isLiked get() = liked
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mePostAdapter: MeExploreListAdapter
    /**
     * Pages start at 1. Load-more increments first, so the first scroll to the end requests page
     * 2.
     */
    var page = 1
    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun refresh() {
        // After a refresh, the next load-more requests page 2 again.
        page = 1
        val uid = MMKVHelper.get("uid", "").toString()
        viewModel.getListByUid(page, uid)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated with no parent and without attaching, and a NullPointerException is
        // thrown if the fragment has no activity.
        return LayoutInflater.from(activity ?: throw NullPointerException()).inflate(R.layout.fragmeny_home_me_post, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ExploreViewModel::class.java)

        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE, the manager does not move items between columns by itself; the
        // scroll listener below calls invalidateSpanAssignments on each scroll-state change.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.mePostList).setHasFixedSize(true)
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.mePostList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                manager.invalidateSpanAssignments()
            }
        })
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.mePostList).layoutManager = manager
        mePostAdapter = MeExploreListAdapter {
            // Receives the item index, the new like state and the article id. The like request is
            // sent before the tap is recorded.
            position, like, articleId ->
            viewModel.updateLike(articleId, like)
            liked = like
            this.position = position
        }
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.mePostList).adapter = mePostAdapter

        // The uid is read once and captured by the load-more lambda, so every later page uses the
        // same value.
        val uid = MMKVHelper.get("uid", "").toString()
        viewModel.getListByUid(page, uid)
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.mePostList).setOnLoadMoreListener {
            page++
            viewModel.getListByUid(page, uid)
            // Called immediately after the request is issued, not when its data arrives.
            requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.mePostList).loadMoreComplete()
        }
        // Like updates come through updataLikeBean, and pages of posts come through
        // byIdExploreListBean.
        viewModel.updataLikeBean.observe(this, PostItemLikeObserver(this))
        viewModel.byIdExploreListBean.observe(this, PostListLoadObserver(this))
    }
}
