package app.chat.ui;

/**
 * What the group info page knows of its group: the group, once loaded.
 */
public class GroupInfoState {
    public GroupInfo groupInfo;
}
