package app.chat.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the conversation list: whom it is with (a user, or a group), its name, its icons
 * (avatar URLs, or drawable ids for members without one), its last message and unread count.
 */
public class ConversationItem {
    public String id;
    public boolean group;
    public String name;
    public List<Object> iconList = new ArrayList<>();
    public String lastMessage;
    /** Time of the last message, in seconds. */
    public long lastTime;
    public int unreadCount;

    public void setIconList(List<Object> iconList) {
        this.iconList = iconList;
    }

    public String getId() {
        return id;
    }

    public boolean isGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public List<Object> getAvatarList() {
        return iconList;
    }
}
