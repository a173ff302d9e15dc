package app.chat.ui;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * A chat message as the chat screen shows it: its text, whether the user sent it, when, and the
 * sender's avatar.
 */
public class MessageInfo {
    public V2TIMMessage timMessage;
    public String text;
    public boolean self;
    /** Seconds since the epoch. */
    public long time;
    public String faceUrl;

    public static MessageInfo from(V2TIMMessage message) {
        MessageInfo info = new MessageInfo();
        info.timMessage = message;
        info.text = message.getTextElem() != null ? message.getTextElem().getText() : "";
        info.self = message.isSelf();
        info.time = message.getTimestamp();
        info.faceUrl = message.getFaceUrl();
        return info;
    }
}
