package app.chat.ui;

/**
 * The "ext" JSON of an offline push, which wraps the message.
 */
public class OfflineMessageContainer {
    public OfflineMessage message;
}
