/*
 * Lists the join requests for a group as text rows that read "name: state". The requests are kept
 * in memory: handleApply replaces or appends one entry by the sender's id. Every change, like
 * setDataSource, rebuilds all rows through showItems, and setDataSource also sets the title from
 * the group's name.
 */
package com.lanrebex.umeapp.moudule.im;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanrebex.umeapp.R;

import app.chat.ui.GroupApplyItem;
import app.chat.ui.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The requests to join a group, one line each with what became of it.
 */
public class GroupApplyManagerLayout extends LinearLayout {
    private final TextView titleView;
    private final LinearLayout listView;
    private final List<GroupApplyItem> items = new ArrayList<>();
    private GroupInfo groupInfo;

    public GroupApplyManagerLayout(Context context) {
        this(context, null);
    }

    public GroupApplyManagerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        addView(titleView);
        listView = new LinearLayout(context);
        listView.setOrientation(VERTICAL);
        addView(listView);
    }

    public void setDataSource(GroupInfo info) {
        groupInfo = info;
        // A null group leaves the title empty; the rows are still redrawn.
        titleView.setText(info != null ? info.groupName : "");
        showItems();
    }

    /** Puts in a request that has just been handled, in place of the same user's earlier one. */
    public void handleApply(GroupApplyItem item) {
        // Matches by fromUser, and the first match is replaced in place: [A pending, B pending]
        // plus B accepted becomes [A pending, B accepted]. A request with a null fromUser never
        // matches and is appended.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).fromUser != null && items.get(i).fromUser.equals(item.fromUser)) {
                items.set(i, item);
                showItems();
                return;
            }
        }
        items.add(item);
        showItems();
    }

    private void showItems() {
        listView.removeAllViews();
        for (GroupApplyItem item : items) {
            TextView row = new TextView(getContext());
            // Any status other than accepted or refused shows as pending.
            int state = item.status == GroupApplyItem.ACCEPTED ? R.string.group_apply_accepted
                    : item.status == GroupApplyItem.REFUSED ? R.string.group_apply_refused : R.string.group_apply_pending;
            // Falls back to the user id when no display name is set.
            row.setText((item.fromUserName != null ? item.fromUserName : item.fromUser) + ": " + getContext().getString(state));
            listView.addView(row);
        }
    }
}
