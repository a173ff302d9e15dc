package app.core.main.chat.ui;

import app.chat.ui.ConversationItem;

import java.util.List;

/**
 * One load of the conversation list: a row per conversation, the latest first.
 */
public class ConversationData {
    public List<ConversationItem> conversations;
}
