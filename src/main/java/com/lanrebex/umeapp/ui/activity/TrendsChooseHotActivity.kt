/*
 * Lets the user choose a topic from a hot-topic list loaded through ExploreViewModel, or from a
 * search box whose text changes go to TopicSearchWatcher. HotTopicObserver and
 * SearchResultObserver receive this activity and are bound to hotListBean and hotExploreListBean.
 * Choosing a hot topic posts EventSelectTopBean on EventBus and closes the screen, while
 * prompt-list choices go to TopicSelectAction. Tapping the layouts area hides the prompt list.
 */
package com.lanrebex.umeapp.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.barlibrary.ImmersionBar
import app.login.HotTopicObserver
import app.login.SearchResultObserver
import app.login.TopicSearchWatcher
import app.login.TopicSelectAction
import app.rx.hooks.onClick
import app.support.IntentFactory
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.business.bean.EventSelectTopBean
import com.lanrebex.umeapp.ui.adapter.explore.SearchHotAdapter
import com.lanrebex.umeapp.ui.fragment.explore.SearchHotPromptAdapter
import com.lanrebex.umeapp.viewmodel.ExploreViewModel
import kotlinx.android.synthetic.main.activity_trend_choose_hot.*
import org.greenrobot.eventbus.EventBus

class TrendsChooseHotActivity : BaseActivity() {
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(IntentFactory.createIntent(context, TrendsChooseHotActivity::class.java, *arrayOf()))
        }
    }

    lateinit var hotAdapter: SearchHotAdapter
    lateinit var exploreViewModel: ExploreViewModel
    var promptVisible = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trend_choose_hot)
        // ImmersionBar setup
        immersionBar = ImmersionBar.with(this)
        // Dark status bar icons on a white bar; fitsSystemWindows keeps the content below the
        // status bar.
        immersionBar.statusBarDarkFont(true, 0.0f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()
        exploreViewModel = ViewModelProviders.of(this).get(ExploreViewModel::class.java)
        setActivityTitleText(getString(R.string.trend_hot_activity_title))
        hotRecycle.layoutManager = LinearLayoutManager(this)
        // The callback gets the chosen item as it, posts it wrapped in EventSelectTopBean, then
        // closes this screen.
        hotAdapter = SearchHotAdapter {
            run {
                EventBus.getDefault().post(EventSelectTopBean(it))
                finish()
            }
        }
        hotRecycle.adapter = hotAdapter
        // The request starts before the observers below are attached.
        exploreViewModel.getHotTopicList()

        exploreViewModel.hotListBean.observe(this,
            HotTopicObserver(this)
        )
        exploreViewModel.hotExploreListBean.observe(this,
            SearchResultObserver(
                this
            )
        )
        edit.addTextChangedListener(
            TopicSearchWatcher(this)
        )

        // promptAdapter is assigned only here, after the observers and the text watcher are
        // registered.
        promptAdapter = SearchHotPromptAdapter(TopicSelectAction(this))
        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = promptAdapter
        // Tapping the layouts area hides the prompt list.
        layouts.onClick { listView.visibility = View.GONE }
    }

    lateinit var promptAdapter: SearchHotPromptAdapter
    lateinit var immersionBar: ImmersionBar
    /**
     * Paired with ImmersionBar.with(this) in onCreate. It runs before super.onDestroy().
     */
    override fun onDestroy() {
        immersionBar.destroy()
        super.onDestroy()
    }
}
