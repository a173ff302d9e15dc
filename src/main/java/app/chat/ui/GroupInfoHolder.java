/*
 * Pairs a group info layout with a fresh GroupInfoState created for each holder.
 */
package app.chat.ui;

import com.lanrebex.umeapp.moudule.im.GroupInfoLayout;

public class GroupInfoHolder {
    public GroupInfoLayout layout;
    public GroupInfoState state;

    public GroupInfoHolder(GroupInfoLayout layout){
        this.layout = layout;
        state = new GroupInfoState();
    }
}
