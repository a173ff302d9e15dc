/*
 * Shows a group's name above a line with its id and member count, and stores the shown group on
 * its GroupInfoHolder.
 */
package com.lanrebex.umeapp.moudule.im;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.chat.ui.GroupInfo;
import app.chat.ui.GroupInfoHolder;

/**
 * A group's profile page: its name, id and member count.
 */
public class GroupInfoLayout extends LinearLayout {
    private final GroupInfoHolder holder = new GroupInfoHolder(this);
    private final TextView nameView;
    private final TextView detailView;

    public GroupInfoLayout(Context context) {
        this(context, null);
    }

    public GroupInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameView = new TextView(context);
        addView(nameView);
        detailView = new TextView(context);
        addView(detailView);
    }

    public void setGroupInfo(GroupInfo info) {
        // info must not be null, because its fields are read right after it is stored.
        holder.state.groupInfo = info;
        nameView.setText(info.groupName);
        // For example, group g1 with 12 members reads g1 · 12.
        detailView.setText(info.id + " · " + info.memberCount);
    }
}
