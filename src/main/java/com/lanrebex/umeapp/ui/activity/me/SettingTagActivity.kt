/*
 * Lets the user pick profile tags in a flow layout and saves them as one comma-separated string.
 * onCreate seeds selectedTags from the "lab" extra, asks the view model for the tag list and
 * observes both the list and the save result. refreshTags merges lab and selectedTags into
 * allTags, then rebuilds the adapter with those tags preselected. Each selection change rebuilds
 * selectedTags from allTags positions, so allTags must match what the adapter shows. Creating a
 * tag in the popup adds it to selectedTags and calls refreshTags, and the right text saves
 * joinTags(selectedTags).
 */
package com.lanrebex.umeapp.ui.activity.me

import com.gyf.barlibrary.ImmersionBar
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import app.observers.profile.SettingTagAdapter
import app.observers.profile.TagListObserver
import app.observers.profile.UpdateLabelObserver
import app.rx.hooks.onClick
import app.rx.hooks.showOnUiThread
import app.support.IntentFactory
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.impl.InputConfirmPopupView
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.zhy.view.flowlayout.TagAdapter
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.viewmodel.UserManageViewModel
import kotlinx.android.synthetic.main.activity_setting_tag.*

class SettingTagActivity : BaseActivity() {

    private lateinit var viewModel: UserManageViewModel
    // The tags passed in, still joined; refreshTags splits it again on every call.
    private var lab: String = ""
    // The tags that will be saved. Selection changes replace its contents and new tags are
    // appended.
    private val selectedTags = arrayListOf<String>()
    // Positions reported by flowLayout index into this list, so it must stay in the order given to
    // the adapter.
    val allTags = arrayListOf<String>()

    // Joins the tags with "," in list order
    fun joinTags(selectedTags: ArrayList<String>): String {
        // An empty list gives "", and [a, b] gives "a,b".
        var result = ""
        selectedTags.forEachIndexed { index, tag ->
            result = if (index == 0) tag else "$result,$tag"
        }
        return result
    }


    private lateinit var tagAdapter: TagAdapter<String>

    private lateinit var immersionBar: ImmersionBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()
        setContentView(R.layout.activity_setting_tag)

        setActivityTitleText(getString(R.string.my_setting_tag_activity_title))

        setActivityRightText("OK")
        lab = intent.getStringExtra("lab")
        // Skipped for an empty lab, because "".split(",") yields one empty tag.
        if (lab.isNotEmpty()) selectedTags.addAll(lab.split(","))
        viewModel = ViewModelProviders.of(this).get(UserManageViewModel::class.java)
        // The list arrives through lableListBean, which TagListObserver handles below.
        viewModel.queryList()
        flowLayout.setOnSelectListener {
            // The listener gets the whole set of selected positions, so the list is rebuilt, not
            // edited. With allTags [b,c,a] and positions {0,2}, it becomes b and a in the set's
            // iteration order.
            selectedTags.clear()
            it.forEach { index ->
                selectedTags.add(allTags[index])
            }
        }
        tvRight.onClick {
            // The outcome comes back through updateLableBean to UpdateLabelObserver.
            viewModel.updateLable(joinTags(selectedTags))
        }

        createLable.onClick {
            val popupInfo = PopupInfo()
            popupInfo.enableDrag = false
            // The popup is destroyed when dismissed, and each tap builds a new one.
            popupInfo.isDestroyOnDismiss = true
            popupInfo.isMoveUpToKeyboard = true
            val asInputConfirm = InputConfirmPopupView(this, 0)
            asInputConfirm.setTitleContent(getString(R.string.my_setting_tag_bt), "", getString(R.string.create_lab_hint))
            asInputConfirm.inputContent = ""
            asInputConfirm.setListener(OnInputConfirmListener { text ->
                if (text?.isNotEmpty() == true) {
                    // refreshTags then appends the new tag to allTags and preselects it. Empty or
                    // null input only shows a message.
                    selectedTags.add(text)
                    refreshTags()
                } else {
                    showOnUiThread("不能为空")
                }
            }, null)
            asInputConfirm.popupInfo = popupInfo
            asInputConfirm.cancelTextView.text = getString(R.string.create_lab_cancle)
            asInputConfirm.confirmTextView.text = getString(R.string.create_lab_ok)
            asInputConfirm.show()
        }
        viewModel.lableListBean.observe(this@SettingTagActivity, TagListObserver(this))
        viewModel.updateLableBean.observe(this@SettingTagActivity, UpdateLabelObserver(this))
    }

    // Merges the comma-separated tags from lab and the selected tags into allTags, skipping ones
    // already there, then rebuilds the adapter. For lab "a,b" and allTags [b,c], allTags becomes [b,c,a].
    fun refreshTags() {
        if (lab.isNotEmpty()) {
            lab.split(",").forEach {
                if (!allTags.contains(it)) {
                    allTags.add(it)
                }
            }
        }
        selectedTags.forEach { if (!allTags.contains(it)) allTags.add(it) }
        // A new adapter on each call, so the shown selection comes only from selectedIndices.
        tagAdapter = SettingTagAdapter(this@SettingTagActivity, allTags)
        //初始化标签
        val selectedIndices = HashSet<Int>()

        // Preselects the allTags index of every selected tag (at first the ones named in lab). With
        // allTags [b,c,a] and lab "a,b", indices {2,0} start selected.
        if (selectedTags.isNotEmpty()) {
            selectedTags.forEach { item ->
                allTags.withIndex().forEach {
                    if (item == it.value) {
                        selectedIndices.add(it.index)
                    }
                }
            }
        }

        tagAdapter.setSelectedList(selectedIndices)

        // Assigning the adapter redraws the layout with the preselected positions.
        flowLayout.adapter = tagAdapter
    }

    companion object {
        fun start(context: Context, lab: String) {
            context.startActivity(IntentFactory.createIntent(context, SettingTagActivity::class.java, "lab" to lab))
        }

        /**
         * Lets code holding the activity instance rebuild the tag list.
         */
        fun refreshTags(activity: SettingTagActivity) = activity.refreshTags()


    }

    override fun onDestroy() {
        // Releases the status bar setup made in onCreate before the base teardown.
        immersionBar.destroy()
        super.onDestroy()
    }
}
