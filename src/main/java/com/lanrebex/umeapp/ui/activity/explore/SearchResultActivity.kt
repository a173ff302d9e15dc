/*
 * Shows the articles for a search term in a two-column staggered grid and lets the user search
 * again from its own box. The term comes from the "topicName" extra and is passed to
 * ExploreViewModel.getArticleList, and two observers, each given this activity, receive the
 * article list and the result of a like. When the adapter reports a like, the activity forwards it
 * to the view model and records the item's position and new like state in fields that stay
 * readable from outside. New queries are also saved to the search history that
 * SearchHistoryAndHotActivity reads, using the same MMKV key and separator.
 */
package com.lanrebex.umeapp.ui.activity.explore

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.support.IntentFactory
import app.explore.listeners.SearchLikeObserver
import app.explore.listeners.SearchResultObserver
import com.gyf.barlibrary.ImmersionBar
import app.rx.hooks.onClick
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.BaseNoTitleActivity
import com.lanrebex.umeapp.ui.adapter.explore.SearchResultListAdapter
import com.lanrebex.umeapp.viewmodel.ExploreViewModel
import kotlinx.android.synthetic.main.activity_search_result.*

class SearchResultActivity : BaseNoTitleActivity() {

    companion object {
        /**
         * The topic name travels as the "topicName" extra, which onCreate reads and then both
         * shows in the box and searches.
         */
        fun start(context: Context, topicName: String) {
            val intent = IntentFactory.createIntent(context, SearchResultActivity::class.java,
                    "topicName" to topicName
            )
            context.startActivity(intent  )
        }
    }


    // Holds the like state from the most recent tap; outside code gets read-only access through
    // isLiked.
    private var liked = false
    val isLiked get() = liked

    // Holds the adapter position of the most recently liked or unliked item.
    var position: Int = 0


    private lateinit var viewModel: ExploreViewModel

    lateinit var searchResultListAdapter: SearchResultListAdapter

    private lateinit var mImmersionBar: ImmersionBar


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search_result)

        mImmersionBar = ImmersionBar.with(this)
        //沉浸式状态栏，更改状态栏图标为黑字
        mImmersionBar.statusBarDarkFont(true, 0f)
        mImmersionBar.fullScreen(true)
        mImmersionBar.statusBarColor(R.color.white)
        mImmersionBar.init()


        viewModel = ViewModelProviders.of(this).get(ExploreViewModel::class.java)

        val topicName = intent.getStringExtra("topicName")
        viewModel.getArticleList(topicName)

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        ecitInfo.setText(topicName)

        // Cancel clears the box and then closes the screen.
        cancle1.onClick {
            ecitInfo.setText("")
            finish()
        }
        ecitInfo.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search and go keyboard actions start a search; any other action returns
                // false, so the event is not consumed.
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_GO -> {
                        val query = ecitInfo.text.toString()
                        // An empty box starts no search, and the event is left unconsumed.
                        if (TextUtils.isEmpty(query)) {
                            return false
                        }
                        viewModel.getArticleList(query)
                        // The query is saved to history only after the load has been requested.
                        saveSearchHistory(query)
                        return true
                    }
                }
                return false
            }

        })



        // The callback sends the change to the server through the view model and records which
        // item it was, presumably for the like observer.
        searchResultListAdapter = SearchResultListAdapter { position, liked, articleId ->
            viewModel.updateLike(articleId, liked)
            this.liked = liked
            this.position = position
        }
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE stops the grid from moving items across columns on its own.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recycle.setHasFixedSize(true)

        recycle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Span assignments are recalculated on every change of scroll state, so the two
                // columns are laid out again as the user scrolls.
                layoutManager.invalidateSpanAssignments()
            }
        })
        recycle.layoutManager = layoutManager
        recycle.adapter = searchResultListAdapter

        // The observers are attached after the adapter has been assigned.
        viewModel.articleListBean.observe(this, SearchResultObserver(this))
        viewModel.updataLikeBean.observe(this, SearchLikeObserver(this))

    }

    override fun onDestroy() {
        mImmersionBar.destroy()
        super.onDestroy()
    }

    // Leaves the stored history as the query followed by the earlier entries, without copies of
    // the query or empty entries. For example, stored "x@#$%&y" and query "z" gives
    // "z@#$%&x@#$%&y". Unlike the history screen, nothing is refreshed here, because this screen
    // has no history list.
    internal fun saveSearchHistory(query: String) {
        val searchHistory = MMKVHelper.get("explore_history", "")
        if (!TextUtils.isEmpty(searchHistory)) {
            val list = searchHistory!!.split("@#$%&") as ArrayList<String>
            MMKVHelper.put("explore_history", "@#$%&")
            list.forEach {
                if (it != query && it != "") {
                    MMKVHelper.put("explore_history", it + "@#$%&" + searchHistory)
                }
            }

        }
        MMKVHelper.put("explore_history", query + "@#$%&" + searchHistory.orEmpty().split("@#$%&").filter { it != query && it != "" }.joinToString("@#$%&"))
    }


}
