package app.chat.ui;

import java.io.Serializable;

/**
 * A chat group: its id, name and member count.
 */
public class GroupInfo implements Serializable {
    public String id;
    public String groupName;
    public int memberCount;
}
