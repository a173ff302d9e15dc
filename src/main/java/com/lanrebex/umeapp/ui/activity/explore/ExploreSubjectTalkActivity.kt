/*
 * Shows the articles of one topic in a two-column staggered grid, with the topic name as the title
 * hint and as the list query. The adapter's like callback sends updateLike through the view model
 * and records which position was tapped and its new like state. The two observers receive this
 * activity, and talkAdapter and isLiked give read-only access to the adapter and the last like
 * state.
 */
package com.lanrebex.umeapp.ui.activity.explore

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.explore.listeners.ExploreTalkLikeObserver
import app.explore.listeners.ExploreTalkListObserver
import app.support.IntentFactory
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.ui.adapter.explore.ExploreSubjectTalkAdapter
import com.lanrebex.umeapp.viewmodel.ExploreViewModel
import kotlinx.android.synthetic.main.activity_explore_subject_talk.*

class ExploreSubjectTalkActivity : BaseActivity() {
    lateinit var viewModel: ExploreViewModel
    lateinit var exploreSubjectTalkAdapter: ExploreSubjectTalkAdapter
    // Read-only alias for the adapter, set in onCreate; reading it earlier throws because the
    // adapter is lateinit.
    val talkAdapter get() = exploreSubjectTalkAdapter

    // Only the most recent tap is kept; a second tap before its result arrives overwrites both
    // liked and position.
    var liked = false
    val isLiked get() = liked
    var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explore_subject_talk)
        viewModel = ViewModelProviders.of(this).get(ExploreViewModel::class.java)
        var topicName = intent.getStringExtra("topicName")
        setActivityTitleHintText(topicName)
        // The request is sent first, and the local fields are updated right after in the same
        // callback.
        exploreSubjectTalkAdapter = ExploreSubjectTalkAdapter { position, liked, articleId ->
            viewModel.updateLike(articleId, liked)
            this.liked = liked
            this.position = position
        }
        var staggeredGridLayoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        staggeredGridLayoutManager.gapStrategy =
            StaggeredGridLayoutManager.GAP_HANDLING_NONE
        talkRecycle.setHasFixedSize(true)
        talkRecycle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                staggeredGridLayoutManager.invalidateSpanAssignments()
            }
        })

        talkRecycle.layoutManager = staggeredGridLayoutManager
        talkRecycle.adapter = exploreSubjectTalkAdapter
        // Requesting before observing is fine, because LiveData delivers its latest value when an
        // observer becomes active.
        viewModel.getArticleList(topicName)
        viewModel.updataLikeBean.observe(this, ExploreTalkLikeObserver(this))
        viewModel.articleListBean.observe(this, ExploreTalkListObserver(this))
    }

    companion object {
        /**
         * The topic name becomes the title hint and the article-list query in onCreate.
         */
        fun startForTopic(context: Context, topicName: String) {
            context.startActivity(
                IntentFactory.createIntent(
                    context,
                    ExploreSubjectTalkActivity::class.java,
                    "topicName" to topicName
                )
            )
        }
    }

}
