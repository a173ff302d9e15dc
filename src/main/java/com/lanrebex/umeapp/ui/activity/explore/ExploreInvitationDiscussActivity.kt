package com.lanrebex.umeapp.ui.activity.explore

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.explore.listeners.CommentListObserver
import app.explore.listeners.DiscussCommentObserver
import app.rx.hooks.onClick
import app.support.IntentFactory
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.business.bean.CommentAllObject
import com.lanrebex.umeapp.ui.adapter.explore.EcploreDiscussAdapter
import com.lanrebex.umeapp.viewmodel.ExploreViewModel
import kotlinx.android.synthetic.main.activity_explore_invitation_discuss.*

/**
 * The comments of one article, newest first, paged by load-more, with a box to comment on the
 * article or, after a tap on a comment, to reply to its writer.
 */
class ExploreInvitationDiscussActivity : BaseActivity() {

    companion object {
        /**
         * authorUid is the article's writer, whom a plain comment is addressed to; with
         * showKeyboard the comment box has the focus and the keyboard is up on entry.
         */
        fun start(context: Context, articleId: String, authorUid: String, showKeyboard: Boolean = false) {
            context.startActivity(
                IntentFactory.createIntent(
                    context, ExploreInvitationDiscussActivity::class.java,
                    "articleId" to articleId, "authorUid" to authorUid, "showKeyboard" to showKeyboard
                )
            )
        }
    }

    lateinit var viewModel: ExploreViewModel
    lateinit var discussAdapter: EcploreDiscussAdapter
    var articleId: String? = null
    var page = 1
    private var authorUid = ""
    // The comment a reply goes to; null while the box comments on the article itself.
    private var replyTo: CommentAllObject.DataBean.PageInfoBean.ListBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explore_invitation_discuss)
        setActivityTitleText(getString(R.string.explore_discuss_title))
        viewModel = ViewModelProviders.of(this).get(ExploreViewModel::class.java)
        articleId = intent.getStringExtra("articleId")
        authorUid = intent.getStringExtra("authorUid") ?: ""

        discussAdapter = EcploreDiscussAdapter { bean ->
            replyTo = bean
            edit.hint = getString(R.string.explore_discuss_reply_hint, bean.nickname)
            edit.requestFocus()
            getSystemService(InputMethodManager::class.java).showSoftInput(edit, 0)
        }
        discussList.layoutManager = LinearLayoutManager(this)
        discussList.adapter = discussAdapter
        discussList.setOnLoadMoreListener {
            page++
            viewModel.getCommentAll(articleId!!, page, "")
        }
        discussEmpty.onClick {
            page = 1
            viewModel.getCommentAll(articleId!!, page, "")
        }
        send.onClick { sendComment() }
        if (intent.getBooleanExtra("showKeyboard", false)) {
            edit.requestFocus()
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }

        viewModel.commentAllBean.observe(this, CommentListObserver(this))
        viewModel.insertCommentBean.observe(this, DiscussCommentObserver(this))
        viewModel.getCommentAll(articleId!!, page, "")
    }

    /**
     * A reply joins the thread of the comment tapped: a top-level comment's own id, or the thread
     * that comment is in.
     */
    private fun sendComment() {
        val text = edit.text.toString().trim()
        if (text.isEmpty()) return
        val me = MMKVHelper.get("uid", "").toString()
        val target = replyTo
        if (target == null) {
            viewModel.insertComment(text, articleId!!, 0, authorUid, me, "")
        } else {
            val parentId = if (target.parentId == "0") target.commentId else target.parentId
            viewModel.insertComment(text, articleId!!, parentId.toInt(), target.uid, me, target.nickname)
        }
        replyTo = null
        edit.hint = getString(R.string.explore_discuss_hint)
    }

    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        activity.getSystemService(InputMethodManager::class.java).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
