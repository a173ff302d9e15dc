/*
 * Pairs a message info with a string id as plain public fields.
 */
package app.chat.ui;

public class ChatItem {
    public MessageInfo info;
    public String id;
}
