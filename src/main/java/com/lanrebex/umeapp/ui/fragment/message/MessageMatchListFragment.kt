/*
 * Shows a paged list of matches taken from an activity-scoped view model. Page 0 loads when the
 * view is created, each load-more asks for the next page, and pull-to-refresh asks for page 0
 * again. Results arrive through a LiveData observer that receives this fragment and can reset the
 * refresh flag through setRefreshing.
 */
package com.lanrebex.umeapp.ui.fragment.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.message.observer.MatchListObserver
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.ui.adapter.message.MessageMatchAdapter
import com.lanrebex.umeapp.ui.view.LoadMoreRecyclerView
import com.lanrebex.umeapp.viewmodel.FollowViewModel
import unnamed.ViewPagerAdapterLazyFragment

class MessageMatchListFragment : ViewPagerAdapterLazyFragment(){

	private lateinit var viewModel: FollowViewModel
	var page=0
	/**
	 * This flag blocks repeat refresh requests until it is set back to false through
	 * setRefreshing.
	 */
	private var refreshing = false

	val adapter:MessageMatchAdapter = MessageMatchAdapter()
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return LayoutInflater.from(activity).inflate(R.layout.fragment_message_match_list, null, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Scoping the view model to the activity shares one instance with other fragments in the
		// same activity.
		viewModel = ViewModelProviders.of(activity!!).get(FollowViewModel::class.java)
		viewModel.getmatchSuccessList(page)
		requireView().findViewById<LoadMoreRecyclerView>(R.id.loadmoreList).layoutManager=LinearLayoutManager(activity!!)
		requireView().findViewById<LoadMoreRecyclerView>(R.id.loadmoreList).adapter = adapter
		requireView().findViewById<LoadMoreRecyclerView>(R.id.loadmoreList).setOnLoadMoreListener {
			// The page number goes up before the request, so after the initial page 0, the first
			// load-more asks for page 1.
			++page
			viewModel.getmatchSuccessList(page)
			// Load-more is marked finished as soon as the request is made, not when its data
			// arrives.
			requireView().findViewById<LoadMoreRecyclerView>(R.id.loadmoreList).finishLoadMore()
		}
		requireView().findViewById<SwipeRefreshLayout>(R.id.swfLayout).setOnRefreshListener {
			if (!refreshing) {
				// Going back to page 0 means the next load-more after a refresh asks for page 1
				// again.
				this.page = 0
				viewModel.getmatchSuccessList(page)
				refreshing = true
			}
		}
		viewModel.matchSuccessBean.observe(this, MatchListObserver(this))
	}

	fun setRefreshing(refreshing:Boolean){
		this.refreshing=refreshing
	}
	override fun onVisible() {

	}

	override fun onInvisible() {
	}

}
