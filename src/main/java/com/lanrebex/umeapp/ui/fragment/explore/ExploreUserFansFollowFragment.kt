/*
 * Lists a user's follow entries with pull-to-refresh, offset paging and a follow or unfollow
 * toggle on each row. It is built through newInstance, and onCreateView reads the uid and gender
 * arguments back. onViewCreated creates FollowViewModel, wires the adapter and list, requests
 * offset 0 and passes the fragment to three observers of the view model's results. A row tap shows
 * a loading dialog, stores the row in position, then calls delFollow or addFollow depending on the
 * row's current follow state.
 */
package com.lanrebex.umeapp.ui.fragment.explore

import com.flurry.android.FlurryAgent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.explore.fansfollow.observers.FansFollowAddObserver
import app.explore.fansfollow.observers.FansFollowListObserver
import app.explore.fansfollow.observers.FollowDeleteObserver
import app.ids.ResourceIds
import app.util.DialogUtil
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.ui.adapter.explore.ExploreUserFollowAdpter
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView
import com.lanrebex.umeapp.viewmodel.FollowViewModel
import unnamed.ViewPagerAdapterLazyFragment

class ExploreUserFansFollowFragment: ViewPagerAdapterLazyFragment() {
    var uid = ""
    var gender = ""
    lateinit var followAdapter: ExploreUserFollowAdpter
    /**
     * This is an offset, not a page number: it starts at 0 and grows by 10 per load-more, so after
     * a refresh and two load-mores it asks for offset 20.
     */
    var page = 0
    /**
     * Row of the last follow tap, exposed read-only through index to the observers that receive
     * this fragment.
     */
    private var position = 0
    val index get() = position
    companion object {
        fun newInstance(uid: String,gender: String): ExploreUserFansFollowFragment =
                ExploreUserFansFollowFragment().apply {
                    arguments = Bundle().apply {
                        putString("uid",uid)
                        putString("gender",gender)
                    }
                }
    }
    private lateinit var viewModel: FollowViewModel
    /**
     * While this is true, further swipe refreshes send no request; this class only sets it to
     * true.
     */
    var isRefreshing = false
    /**
     * This reads viewModel, so it must run after onViewCreated has set it; each call restarts from
     * offset 0.
     */
    override fun onLazyLoad() {
        page = 0
        viewModel.followList(uid,page)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_user_fans_follow,null,false)
        // This throws when the fragment has no arguments. A missing key becomes the text "null",
        // because toString is called on a nullable string.
        val bundle = arguments ?: throw NullPointerException()
        uid = bundle.getString("uid").toString()
        gender = bundle.getString("gender").toString()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(FollowViewModel::class.java)
        followAdapter = ExploreUserFollowAdpter { position, isFollowed, toUid ->
            DialogUtil.showLoading(activity)
            // The lambda parameter shadows the field, so the field is set through a qualified
            // this.
            this@ExploreUserFansFollowFragment.position = position
            // isFollowed is the row's current state: a followed user is unfollowed, any other is
            // followed.
            if(isFollowed){
                viewModel.delFollow(toUid)
            }else{
                viewModel.addFollow(toUid)
            }
        }
        FlurryAgent.logEvent("Open_Followed_List")
        var manager = LinearLayoutManager(activity)
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.followRecycle).setLayoutManager(manager)
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.followRecycle).setAdapter(followAdapter)
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.swfLayout).setOnRefreshListener {
            if(!isRefreshing){
                isRefreshing = true
                page = 0
                viewModel.followList(uid,page)
            }

        }
        requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.followRecycle).setOnLoadMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener{
            override fun onLoadMore() {
                // The list is paged by offset, ten entries at a time
                page += 10
                viewModel.followList(uid,page)
                // finishLoadMore runs as soon as the request is sent, not when its result arrives.
                requireView().findViewById<LoadMoreRecyclerView>(ResourceIds.followRecycle).finishLoadMore()
            }
        })
        // This first request uses the offset page holds, which is 0 for a new fragment.
        viewModel.followList(uid,page)
        viewModel.run {
            // These observers follow the fragment view's lifecycle, so a view made again adds no second set.
            delFollowBean.observe(viewLifecycleOwner,FollowDeleteObserver(this@ExploreUserFansFollowFragment))
            addFollowBean.observe(viewLifecycleOwner,FansFollowAddObserver(this@ExploreUserFansFollowFragment))
            followListBean.observe(viewLifecycleOwner,FansFollowListObserver(this@ExploreUserFansFollowFragment))
        }
    }

    override fun onLazyUnload() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
