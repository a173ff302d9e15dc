package app.chat.ui;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * Told of each new IM message; registered in AppContextHolder.listeners.
 */
public interface NewMessageListener {
    void onNewMessage(V2TIMMessage message);
}
