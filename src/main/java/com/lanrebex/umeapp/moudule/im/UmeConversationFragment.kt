/*
 * Shows the IM conversation list together with a "who likes me" row (item_left), whose visibility
 * depends on emptyState, an expiry time stored in MMKV under "whoLikesMeExpire", and the like
 * count from the view model. onViewCreated starts the like request and observes first3Bean.
 * initConversations binds the list adapter and registers a callback with the ConversationLoader
 * singleton, and onDestroyView removes that callback again. emptyState is shared by
 * onHiddenChanged, the observer, the conversation callback and setEmptyState, and its value also
 * decides whether the empty-messages view may appear. initConversations calls requireView, so it
 * must run after the view exists.
 */
package com.lanrebex.umeapp.moudule.im

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import app.chat.ui.ChatSession
import app.core.main.chat.ui.ConversationCallback
import app.core.main.chat.ui.ConversationData
import app.chat.ui.ConversationLoader
import app.chat.ui.LikeMeObserver
import app.chat.ui.ConversationItem
import app.rx.hooks.onClick
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.ui.fragment.me.LikeActivity
import com.lanrebex.umeapp.ui.view.EmptyView
import com.lanrebex.umeapp.viewmodel.UserManageViewModel
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.v2.V2TIMConversation

class UmeConversationFragment : BaseFragment(), TIMMessageListener {
    lateinit var viewModel: UserManageViewModel
    /**
     * True while the like row is shown; while true, the empty-messages view is kept hidden even
     * for an empty list.
     */
    private var emptyState = false
    /** The list's callback, which ConversationLoader keeps until the view goes. */
    private var conversationCallback: ConversationCallback? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means the root's layout_ attributes from XML are not
        // applied against the container.
        return LayoutInflater.from(requireActivity())
            .inflate(
                R.layout.fragment_ume_conversation, null, false
            )
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // A missing key reads as 0, which is always earlier than now, so no stored expiry
            // counts as expired.
            val value = (MMKVHelper.get("whoLikesMeExpire", 0L))
            if (value < System.currentTimeMillis()) {
                // An expired value on its own does not reveal the row: it stays visible only if it
                // was already in use, and is hidden otherwise, so emptyState keeps its value in
                // both branches.
                if (emptyState) {
                    requireView().findViewById<LinearLayout>(R.id.item_left).visibility =
                        View.VISIBLE
                    emptyState = true
                } else {
                    requireView().findViewById<LinearLayout>(R.id.item_left).visibility =
                        View.GONE
                    emptyState = false
                }

            } else {
                // A future expiry time hides the row whatever emptyState was.
                requireView().findViewById<LinearLayout>(R.id.item_left).visibility = View.GONE
                emptyState = false
            }

        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(UserManageViewModel::class.java)
        viewModel.likemyfirst3andCount()
        requireView().findViewById<LinearLayout>(R.id.item_left).onClick {
            LikeActivity.start(requireActivity())
        }

        viewModel.first3Bean.observe(requireActivity(), object : LikeMeObserver(this) {
            // Resets the flag before the base class runs, so anything LikeMeObserver's onPre sets
            // through setEmptyState takes precedence.
            override fun onPre() {
                emptyState = false
                super.onPre()
            }

            // super.onNext runs first and may set emptyState; the code below acts only when the
            // row is already in use and the count is positive.
            override fun onNext(bean: FirstBean) {
                super.onNext(bean)
                val value = (MMKVHelper.get("whoLikesMeExpire", 0L))
                if (emptyState) {
                    // Example: count "3" with the expiry at 0 leaves the row visible and the flag
                    // true, while count "3" with an expiry in the future hides it; count "0"
                    // changes nothing. A non-numeric countStr throws from toLong.
                    if (bean.countStr.toLong() > 0) {
                        requireView().findViewById<LinearLayout>(R.id.item_left).visibility =
                            View.GONE
                        emptyState = false
                        if (value < System.currentTimeMillis()) {
                            requireView().findViewById<LinearLayout>(R.id.item_left).visibility =
                                View.VISIBLE
                            emptyState = true
                        }
                    }
                }

            }
        })

    }

    override fun onNewMessages(msgs: MutableList<TIMMessage>?): Boolean {
        return false
    }

    /**
     * Keeps the registered callback in conversationCallback so that onDestroyView can hand the
     * same object back to the loader.
     */
    fun initConversations() {
        val adapter = UmeConversationListAdapter()
        val conversationListLayout =
            requireView().findViewById<ConversationListLayout>(R.id.conversation_list)
        conversationListLayout.setAdapter(
            adapter
        )
        ConversationLoader.getInstance()
            .addConversationCallback(object : ConversationCallback {
                override fun onSuccess(data: Any) {
                    // The cast throws ClassCastException if the loader delivers anything other
                    // than ConversationData.
                    val conversations = data as ConversationData
                    adapter.setData(conversations)
                    val list = conversations.conversations
                    // The empty view appears only for a non-null list of size zero while the like
                    // row is unused; a null list hides it.
                    if (list != null && list.size == 0 && !emptyState) {
                        val messageEmpty =
                            requireView().findViewById<EmptyView>(R.id.messageEmpty)
                        messageEmpty.visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<EmptyView>(R.id.messageEmpty).visibility =
                            View.GONE
                    }
                }

                override fun onError(module: String, errCode: Int, errMsg: String) {}
            }.also { conversationCallback = it })
        adapter.setOnConversationClickListener(object :
            ConversationListLayout.OnConversationClickListener {
            override fun OnConversationClicked(conversation: ConversationItem) {
                //点击事件
                openChat(conversation)
            }
        })
    }

    private fun openChat(conversation: ConversationItem) { //打开聊天界面
        val chatInfo = ChatSession()
        chatInfo.type = if (conversation.isGroup()) V2TIMConversation.V2TIM_GROUP else V2TIMConversation.V2TIM_C2C  // 群聊为2，单聊为1
        chatInfo.id = conversation.getId()// 用户id
        chatInfo.chatName = conversation.getName() //用户昵称
        // 会话 item 的头像列表
        if (!conversation.getAvatarList().isNullOrEmpty()) {
            // Only the first avatar is passed on; without any avatars, userAvatar keeps the
            // default from ChatSession.
            chatInfo.userAvatar = conversation.getAvatarList()[0].toString()
        }
        val intent = Intent(requireActivity(), ChatActivity::class.java)
        intent.putExtra("chatInfo", chatInfo)
        // NEW_TASK is added to the launch; the activity context would start the chat without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        requireActivity().startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passes null when initConversations never ran during this view's lifetime.
        ConversationLoader.getInstance().removeConversationCallback(conversationCallback)
    }

    companion object {
        /** Whether the "who liked me" row is in use, as LikeMeObserver finds it. */
        @JvmStatic
        fun setEmptyState(fragment: UmeConversationFragment, state: Boolean) {
            fragment.emptyState = state
        }
    }
}
