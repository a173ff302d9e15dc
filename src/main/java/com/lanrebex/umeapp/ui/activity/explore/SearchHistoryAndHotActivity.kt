/*
 * Shows the search screen: a focused search box with the keyboard forced open, a list of hot
 * topics loaded through ExploreViewModel, suggestions for what is typed, and the saved search
 * history laid out as wrapping chips. The listener objects built in onCreate each receive this
 * activity and are its only wiring to the views. Search history is kept in MMKV under the key
 * "explore_history" as one string whose entries are joined by "@#$%&". saveSearchHistory rewrites
 * that string with the newest query first, and refreshHistory parses it again and hands the
 * entries to the history adapter.
 */
package com.lanrebex.umeapp.ui.activity.explore

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.support.IntentFactory
import app.explore.listeners.SearchClearClickListener
import app.explore.listeners.SearchHideAndSubmit
import app.explore.listeners.SearchHotListObserver
import app.explore.listeners.SearchListHideListener
import app.explore.listeners.SearchPromptObserver
import app.explore.listeners.SearchSubmitAction
import app.explore.listeners.SearchSubmitListener
import app.explore.listeners.SearchTextWatcher
import app.explore.listeners.SearchTopicLauncher
import com.gyf.barlibrary.ImmersionBar
import app.rx.hooks.onClick
import com.library.flowlayout.FlowLayoutManager
import com.library.flowlayout.SpaceItemDecoration
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.BaseNoTitleActivity
import com.lanrebex.umeapp.ui.adapter.explore.ExploreHistoryAdapter
import com.lanrebex.umeapp.ui.adapter.explore.SearchHotAdapter
import com.lanrebex.umeapp.ui.fragment.explore.SearchHotPromptAdapter
import com.lanrebex.umeapp.viewmodel.ExploreViewModel
import kotlinx.android.synthetic.main.activity_search_history_hot.*
import net.lucode.hackware.magicindicator.buildins.UIUtil

class SearchHistoryAndHotActivity : BaseNoTitleActivity() {

    companion object {

        /**
         * Opens this screen; it reads no extras, so it needs nothing beyond a Context.
         */
        fun start(context: Context) {
            val intent = IntentFactory.createIntent(context, SearchHistoryAndHotActivity::class.java)
            context.startActivity(intent  )
        }

        /**
         * Lets code outside the class record a query by going through the activity's internal
         * saveSearchHistory.
         */
        fun addHistoryFromActivity(activity: SearchHistoryAndHotActivity, query: String) = activity.saveSearchHistory(query)
    }


    /**
     * Assigned in onCreate before refreshHistory first runs; refreshHistory fills it with the
     * parsed history entries.
     */
    private lateinit var exploreHistoryAdapter: ExploreHistoryAdapter
    lateinit var searchHotPromptAdapter: SearchHotPromptAdapter
    lateinit var hotAdapter: SearchHotAdapter


    /**
     * Supplies the hot topic list and the suggestion list, which are observed at the end of
     * onCreate.
     */
    lateinit var viewModel: ExploreViewModel

    /**
     * Kept as a field so onDestroy can release the same status bar instance.
     */
    private lateinit var mImmersionBar: ImmersionBar


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_history_hot)
        viewModel = ViewModelProviders.of(this).get(ExploreViewModel::class.java)


        //沉浸式状态栏，更改状态栏图标为黑字
        mImmersionBar = ImmersionBar.with(this)
        // Every status bar option is set before init(), which applies them together.
        mImmersionBar.statusBarDarkFont(true, 0f)
        mImmersionBar.fullScreen(true)
        mImmersionBar.statusBarColor(R.color.white)

        mImmersionBar.init()



        // 取消按钮
        cancle.onClick(SearchClearClickListener(this))


        //布局
        layout1.onClick(SearchListHideListener(this))
        // Making the box focusable and requesting focus, together with the always-visible soft
        // input mode below, opens the keyboard as soon as the screen appears.
        editSearch.isFocusable = true
        editSearch.isFocusableInTouchMode = true
        editSearch.requestFocus()

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        //绑定输入框输入变化
        editSearch.addTextChangedListener(SearchTextWatcher(this))
        //绑定输入框完成按钮
        editSearch.setOnEditorActionListener(SearchSubmitListener(this))



        //热门话题部分
        hotAdapter = SearchHotAdapter(SearchTopicLauncher(this))
        hotRecycle.adapter = hotAdapter

        viewModel.getHotTopicList()

        //历史记录
        val flowLayoutManager = object : FlowLayoutManager() {
            // Turning off horizontal scrolling keeps the history chips wrapping onto new rows.
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        hitstoryRecycle.layoutManager = flowLayoutManager
        // The 8dp gap is turned into pixels for the current screen density.
        hitstoryRecycle.addItemDecoration(SpaceItemDecoration(UIUtil.dip2px(this, 8.0)))
        exploreHistoryAdapter = ExploreHistoryAdapter(SearchSubmitAction(this))
        hitstoryRecycle.adapter = exploreHistoryAdapter
        hotRecycle.layoutManager = object : LinearLayoutManager(this) {
            // The hot list does not scroll vertically by itself.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        //刷新历史记录搜索
        refreshHistory()

        //搜索联想
        searchHotPromptAdapter = SearchHotPromptAdapter(SearchHideAndSubmit(this))
        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = searchHotPromptAdapter

        //热门搜索
        viewModel.hotListBean.observe(this, SearchHotListObserver(this))
        //搜索推荐
        viewModel.hotExploreListBean.observe(this, SearchPromptObserver(this))

    }

    override fun onDestroy() {
        // The status bar helper is released before the activity itself is torn down.
        mImmersionBar.destroy()
        super.onDestroy()
    }



    //刷新历史记录
    internal fun refreshHistory() {
        // When nothing is stored, the whole block is skipped, so neither the history views nor the
        // adapter are touched.
        val searchHistory = MMKVHelper.get("explore_history", "")
        if (!TextUtils.isEmpty(searchHistory)) {
            val searchHistoryList = searchHistory!!.split("@#$%&") as ArrayList<String>
            // Goes backwards so that removing an empty entry does not shift the indices that are
            // still to be checked.
            for (i in searchHistoryList.indices.reversed()) {
                if (searchHistoryList[i] == "") {
                    searchHistoryList.removeAt(i)
                }
            }
            // The title and the list are hidden together when every stored entry turned out to be
            // empty.
            if (searchHistoryList.isEmpty()) {

                historyTitle.visibility = View.GONE
                hitstoryRecycle.visibility = View.GONE
            } else {
                historyTitle.visibility = View.VISIBLE
                hitstoryRecycle.visibility = View.VISIBLE
            }

            exploreHistoryAdapter.addItems(searchHistoryList)
        }

    }

    /**
     * The final put replaces whatever the loop above stored, so the saved value is the query
     * followed by the earlier entries, with copies of the query and empty entries dropped. For
     * example, stored "a@#$%&b" and query "b" gives "b@#$%&a".
     */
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
        // Reloads the history so the chips show the new order.
        refreshHistory()

    }


}
