/*
 * Callbacks for a group info being added, removed or changed.
 */
package app.chat.ui;

public interface ItemEventListener {
    void onItemAdded(GroupInfo info);
    void onItemRemoved(GroupInfo info);
    void onItemChanged(GroupInfo info);
}
