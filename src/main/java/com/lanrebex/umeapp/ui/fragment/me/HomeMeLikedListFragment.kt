/*
 * Shows the signed-in user's liked articles in a two-column staggered grid that loads further
 * pages as the user scrolls. onViewCreated creates the view model and an adapter whose like
 * callback sends updateLike and records the tapped position and like state. It then requests page
 * 1 for the uid stored in MMKV. Two LiveData observers receive this fragment: one for like updates
 * and one for list loads. likeIndex, isLiked and the companion getters expose the recorded values
 * to other code. refresh depends on viewModel, so it works only after onViewCreated has run.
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
import app.me.observers.LikedItemLikeObserver
import app.me.observers.LikedListLoadObserver
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.ui.adapter.me.MeExploreListAdapter
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView
import com.lanrebex.umeapp.viewmodel.ExploreViewModel
import unnamed.ViewPagerAdapterLazyFragment

class HomeMeLikedListFragment: ViewPagerAdapterLazyFragment() {
    companion object{
        /**
         * These give static access to the private position and liked fields and to the adapter of
         * a given fragment.
         */
        fun getPosition(fragment: HomeMeLikedListFragment)=fragment.position
        fun getLikeAdapter(fragment: HomeMeLikedListFragment)=fragment.meLikeAdapter
        fun isLiked(fragment: HomeMeLikedListFragment)=fragment.liked
    }
    override fun onLazyInit() {

    }

    override fun onLazyStop() {
    }
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var meLikeAdapter: MeExploreListAdapter
    lateinit var viewModel: ExploreViewModel
    /**
     * Holds only the most recent tap; a second tap overwrites both values.
     */
    private var position = 0
    private var liked=false
    val likeIndex get() = position
    val isLiked get() = liked
    /**
     * Pages start at 1. Load-more increments before requesting, so the first scroll to the end
     * asks for page 2.
     */
    var page = 1
    override fun onDestroyView() {

        super.onDestroyView()
    }
    fun refresh(){
        // Resetting to 1 means the next load-more after a refresh requests page 2 again.
        page = 1
        val uid = MMKVHelper.get("uid", "").toString()
        viewModel.getILikedList(page,uid)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated with no parent and without attaching, and a NullPointerException is
        // thrown when the fragment has no activity.
        return LayoutInflater.from(activity?:throw NullPointerException()).inflate(R.layout.fragmeny_home_me_liked,null,false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ExploreViewModel::class.java)

        meLikeAdapter = MeExploreListAdapter {
            // The adapter reports the item index, the new like state and the article id. The like
            // request goes out first, and then the tapped item is recorded.
            position,like,articleId->
            viewModel.updateLike(articleId,like)
            liked=like
            this.position=position
        }
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // This gap strategy, together with invalidateSpanAssignments on every scroll-state change,
        // makes the manager recompute which column each item sits in.
        manager.gapStrategy= StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.meLikeList).setHasFixedSize(true)
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.meLikeList).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                manager.invalidateSpanAssignments()
            }
        })
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.meLikeList).layoutManager = manager
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.meLikeList).adapter=meLikeAdapter
        // The uid is read once here and captured by the load-more lambda, so later loads reuse it
        // even if MMKV changes.
        val uid = MMKVHelper.get("uid", "").toString()
        viewModel.getILikedList(page,uid)
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.meLikeList).setOnLoadMoreListener {
            page++
            viewModel.getILikedList(page,uid)
            // Called right after the request is issued, without waiting for its result.
            requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.meLikeList).loadMoreComplete()
        }
        // Both observers take this fragment and are registered after the adapter and the first
        // request are set up.
        viewModel.updataLikeBean.observe(this, LikedItemLikeObserver(this))
        viewModel.likedExploreListBean.observe(this, LikedListLoadObserver(this))
    }
}
