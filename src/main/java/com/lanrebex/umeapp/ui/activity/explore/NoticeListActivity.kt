/*
 * Shows the paged list of notices. onCreate styles the status bar, asks ExploreViewModel for page
 * 1, and attaches a NoticeAdapter to the list. Pull-to-refresh resets page to 1 and load-more
 * increments it, with both fetching through the same getNoticeList call. Results come back through
 * the noticeListBean LiveData, which NoticeListObserver handles with a reference to this activity.
 */
package com.lanrebex.umeapp.ui.activity.explore

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.explore.listeners.NoticeListObserver
import com.gyf.barlibrary.ImmersionBar
import app.support.IntentFactory
import com.flurry.android.FlurryAgent
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.ui.adapter.explore.NoticeAdapter
import com.lanrebex.umeapp.viewmodel.ExploreViewModel
import kotlinx.android.synthetic.main.activity_notifice_list.*

class NoticeListActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(IntentFactory.createIntent(context, NoticeListActivity::class.java))
        }
    }

    lateinit var viewModel: ExploreViewModel


    // Set true when a refresh starts, so repeated pulls do not send overlapping page-1 requests.
    var refreshing = false

    lateinit var mImmersionBar: ImmersionBar

    val adapter = NoticeAdapter()

    // The 1-based page most recently requested.
    var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_notifice_list)

        val noticeActivityTitle = getString(R.string.notice_activity_title)

        setActivityTitleText(noticeActivityTitle)

        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true, 0f)
        mImmersionBar.fitsSystemWindows(true)
        mImmersionBar.statusBarColor(R.color.white)
        mImmersionBar.init()


        viewModel = ViewModelProviders.of(this).get(ExploreViewModel::class.java)

        // The request is sent before the observer is registered; LiveData hands the latest value
        // to an observer when it becomes active, so an early result is not lost.
        viewModel.getNoticeList(page)

        loadmoreList.apply {
            layoutManager = LinearLayoutManager(this@NoticeListActivity)
            adapter = this@NoticeListActivity.adapter
        }

        swfLayout.apply {
            setOnRefreshListener {
                if (!refreshing) {
                    page = 1
                    viewModel.getNoticeList(page)
                    refreshing = true
                }
            }
        }

        loadmoreList.setOnLoadMoreListener({
            // Incremented before the request, so the first load-more asks for page 2.
            page++
            viewModel.getNoticeList(page)
            // The load-more state ends as soon as the request is sent, not when its data arrives.
            loadmoreList.finishLoadMore()
        })

        FlurryAgent.logEvent("Open_Notification_List")
        // Tied to this activity's lifecycle, so no updates are delivered after it is destroyed.
        viewModel.noticeListBean.observe(this, NoticeListObserver(this))

    }

    override fun onDestroy() {
        // The status bar helper is released before the base class tears down the activity.
        mImmersionBar.destroy()
        super.onDestroy()
    }
}
