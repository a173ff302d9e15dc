package com.lanrebex.umeapp.moudule.im

import android.os.Bundle
import app.chat.ui.ChatSession
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseActivity

/**
 * The chat with one user, opened with the ChatSession in the extra "chatInfo": the partner's name
 * in the title bar, the messages and the input below.
 */
class ChatActivity : BaseActivity() {

    private lateinit var chatLayout: ChatLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        val chatInfo = intent.getSerializableExtra("chatInfo") as ChatSession
        setActivityTitleText(chatInfo.chatName ?: "")
        chatLayout = findViewById(R.id.chat_layout)
        chatLayout.setChatInfo(chatInfo)
    }

    override fun onDestroy() {
        chatLayout.exitChat()
        super.onDestroy()
    }
}
