/*
 * A serializable bean for one chat session: its type (1 by default), id, display name, avatar and
 * pinned flag, with plain getters and setters.
 */
package app.chat.ui;

import com.tencent.imsdk.v2.V2TIMGroupAtInfo;

import java.io.Serializable;
import java.util.List;

public class ChatSession implements Serializable {
    /**
     * This field is static, so every session shares one at-info list, and getAtInfoList returns
     * that shared list. Because it is static, Java serialization also leaves it out of a
     * serialized session.
     */
    public static List<V2TIMGroupAtInfo> atInfoList;
    public int type = 1;
    public String id;
    public String chatName;
    public String userAvatar;
    public boolean isTopChat;

    public void setChatName(String v) {
        chatName = v;
    }

    public String getChatName() {
        return chatName;
    }

    public void setUserAvatar(String v) {
        userAvatar = v;
    }

    public int getType() {
        return type;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public boolean isTopChat() {
        return isTopChat;
    }

    public void setType(int v) {
        type = v;
    }

    public void setId(String v) {
        id = v;
    }

    public String getId() {
        return id;
    }

    public void setTopChat(boolean v) {
        isTopChat = v;
    }

    public List<V2TIMGroupAtInfo> getAtInfoList() {
        return atInfoList;
    }
}
