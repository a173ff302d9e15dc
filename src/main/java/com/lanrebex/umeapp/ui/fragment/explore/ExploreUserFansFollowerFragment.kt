/*
 * Shows a paged list of one user's followers, loaded through FollowViewModel and rendered by
 * ExploreUserFollowerAdpter inside a LoadMoreRecyclerView. onCreateView reads uid and gender from
 * the arguments that newInstance sets. onViewCreated then builds the view model, adapter and
 * listeners and requests page 0, and lazyLoad requests page 0 again. A follow or unfollow tap
 * stores the row position in itemPosition, read back through index, before calling delFollow or
 * addFollow. Results arrive through three observer classes, each given the fragment itself.
 */
package com.lanrebex.umeapp.ui.fragment.explore

import app.explore.fansfollow.observers.FollowerAddObserver
import app.explore.fansfollow.observers.FollowerDelObserver
import app.explore.fansfollow.observers.FollowerListObserver
import com.flurry.android.FlurryAgent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.DialogUtil
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.ui.adapter.explore.ExploreUserFollowerAdpter
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView
import com.lanrebex.umeapp.viewmodel.FollowViewModel
import unnamed.ViewPagerAdapterLazyFragment

class ExploreUserFansFollowerFragment : ViewPagerAdapterLazyFragment() {

    private lateinit var viewModel: FollowViewModel
    /**
     * Zero-based page index passed to followerList; refresh and lazyLoad reset it to 0, load-more
     * adds 1 before requesting.
     */
    var page = 0
    private var loading = false
    lateinit var exploreUserFollowerAdpter: ExploreUserFollowerAdpter
    /**
     * Adapter position of the most recent follow/unfollow tap, kept so observers of the follow
     * result can find the row through index.
     */
    private var itemPosition = 0
    val index get() = itemPosition
    var uid=""  //用户id
    var gender=""

    override fun lazyLoad() {
        page = 0
        
        viewModel.followerList(uid, page)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
          val view=LayoutInflater.from(activity).inflate(R.layout.fragment_user_fans_follower,null,false)
        // arguments!! throws if the fragment was built without a bundle, so instances must come
        // from newInstance; the string template turns a missing value into the text "null".
        uid = "${arguments!!.getString("uid")}"
        gender = "${arguments!!.getString("gender")}"
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
                viewModel = ViewModelProviders.of(this).get(FollowViewModel::class.java)
                var linearLayoutManager = LinearLayoutManager(activity)
                FlurryAgent.logEvent("Open_Follower_List")


                // The lambda's uid shadows the field: it is the tapped row's user, not the user
                // whose followers are listed.
                exploreUserFollowerAdpter = ExploreUserFollowerAdpter { position, isFollowed, uid ->
                    DialogUtil.showLoading(activity)
                    itemPosition = position
                    // An already-followed row is unfollowed and any other row is followed, so one
                    // button toggles the state.
                    if (isFollowed) viewModel.delFollow(uid)
                    else viewModel.addFollow(uid)
                }
                requireView().findViewById<LoadMoreRecyclerView>(R.id.followerRecycle).layoutManager = linearLayoutManager
                requireView().findViewById<LoadMoreRecyclerView>(R.id.followerRecycle).adapter = exploreUserFollowerAdpter
                viewModel.followerList(uid, page)
        // Pull-to-refresh restarts from page 0 only while loading is false.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swfLayout).setOnRefreshListener {
            if (!loading) {
                page = 0
                viewModel.followerList(uid, page)
            }
        }

                // The page counter moves before the request, and loadMoreComplete runs right away
                // without waiting for the response; three load-mores from page 0 request pages 1,
                // 2 and 3.
                requireView().findViewById<LoadMoreRecyclerView>(R.id.followerRecycle).setOnLoadMoreListener {
                    page += 1
                    viewModel.followerList(uid, page)
                    requireView().findViewById<LoadMoreRecyclerView>(R.id.followerRecycle).loadMoreComplete()
                }

        // Binding to viewLifecycleOwner detaches these observers when the view is destroyed, so
        // they never touch a dead view.
        viewModel.delFollowBean.observe(viewLifecycleOwner, FollowerDelObserver(this))
        viewModel.addFollowBean.observe(viewLifecycleOwner, FollowerAddObserver(this))
        viewModel.followerListBean.observe(viewLifecycleOwner, FollowerListObserver(this))


    }


    

    companion object {
        /**
         * uid is stored as the "uid" argument.
         */
        fun newInstance(uid: String,gender:String): ExploreUserFansFollowerFragment {
            var fragment = ExploreUserFansFollowerFragment()
            val bundle = Bundle()
            bundle.putString("uid",uid)
            bundle.putSerializable("gender",gender)
            fragment.arguments=bundle
            return fragment
        }
    }

    override fun onLazyStop() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
