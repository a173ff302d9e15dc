package app.chat.ui;

import com.lanrebex.umeapp.moudule.im.ConversationListAdapter;

/**
 * Keeps the adapter that shows the conversation list, so a row can be refreshed when its data
 * arrives later (a group's member icons).
 */
public class ConversationManager {
    public ConversationListAdapter adapter;
}
