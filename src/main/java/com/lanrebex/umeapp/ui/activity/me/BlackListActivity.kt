/*
 * Shows the user's blacklist as a paged, swipeable list and lets entries be removed.
 * Pull-to-refresh reloads page 1, load-more asks the view model for the next page, and a
 * right-swipe delete button sends the row's memberUid to delBlacklist and remembers that row in
 * deletePosition. Results come back through two LiveData fields on the view model, which are
 * handled by BlackListObserver and DelBlackObserver. Both observers receive this activity, whose
 * adapter, deletePosition and pageNumber are public.
 */
package com.lanrebex.umeapp.ui.activity.me

import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.gyf.barlibrary.ImmersionBar

import android.content.Context
import android.graphics.Color
import android.os.Bundle

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.observers.profile.BlackListObserver
import app.observers.profile.DelBlackObserver

import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.business.bean.BlackListObject
import app.support.IntentFactory
import com.lanrebex.umeapp.ui.adapter.me.BlackAdapter
import com.lanrebex.umeapp.viewmodel.ExploreViewModel
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.android.synthetic.main.activity_black_list.*

class BlackListActivity : BaseActivity() {

    private lateinit var viewModel: ExploreViewModel

    val adapter = BlackAdapter()
    private lateinit var mImmersionBar: ImmersionBar
    
    // Adapter index of the row whose removal was last requested; it is set only in the swipe-menu
    // handler, right after the delete request is sent.
    var deletePosition = 0

    // One-based page counter: refresh resets it to 1 and each load-more adds 1, so two load-mores
    // after a refresh request page 3.
    var pageNumber = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_black_list)

        val title = getString(R.string.me_setting_black_activity_title)
        setActivityTitleText(title)

        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true, 0f)
        mImmersionBar.fitsSystemWindows(true)
        mImmersionBar.statusBarColor(R.color.white)
        mImmersionBar.init()

        viewModel = ViewModelProviders.of(this).get(ExploreViewModel::class.java)
        // The first page is requested before the observers below are registered. LiveData hands
        // its latest value to an observer when it is registered, so a result that arrives early is
        // still delivered.
        viewModel.blacklist(pageNumber)

        blackList.useDefaultLoadMore()
        swfLayout.setOnRefreshListener {
            pageNumber = 1
            viewModel.blacklist(pageNumber)
        }
        blackList.setLoadMoreListener {
            // The counter advances before the request is sent, whether or not the request later
            // succeeds.
            pageNumber += 1
            viewModel.blacklist(pageNumber)
        }

        blackList.setOnItemMenuClickListener { menuBridge, adapterPosition ->

            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu()

            // 左侧还是右侧菜单：
            val direction = menuBridge.direction

            // 菜单在Item中的Position：
            val menuPosition = menuBridge.position

            // Only the right-hand menu exists, and it holds a single delete item, so any
            // right-side click means delete.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                // The click position indexes adapter.items directly, and each item is expected to
                // be a ListBean; any other type makes the cast throw.
                val item = adapter.items[adapterPosition]
                val memberUid = (item as BlackListObject.DataBean.PageInfoBean.ListBean).memberUid

                viewModel.delBlacklist(memberUid)

                deletePosition = adapterPosition

            }


        }


        // Builds the one right-side menu item for every row; the left menu is left empty.
        val mSwipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
            val deleteItem = SwipeMenuItem(this).apply {
                setBackground(R.drawable.select_red)
                text = "删除"
                setTextColor(Color.WHITE)
                textSize = 16
                // The button is a 70 dp square.
                width = resources.getDimensionPixelSize(R.dimen.dp_70)
                height = resources.getDimensionPixelSize(R.dimen.dp_70)
            }



            rightMenu.addMenuItem(deleteItem)
        }

        blackList.setSwipeMenuCreator(mSwipeMenuCreator)

        blackList.adapter = adapter
        blackList.layoutManager = LinearLayoutManager(this)

        viewModel.blackListBean.observe(this, BlackListObserver(this))
        viewModel.delBlackBean.observe(this, DelBlackObserver(this))

    }

    override fun onDestroy() {

        // Releases the status-bar helper before the base class finishes tearing the activity down.
        mImmersionBar.destroy()

        super.onDestroy()
    }

    companion object {
        fun start(context: Context) {
            val intent = IntentFactory.createIntent(context, BlackListActivity::class.java, *emptyArray())
            context.startActivity(intent)
        }
    }

}
