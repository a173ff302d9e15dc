package com.lanrebex.umeapp.moudule.im;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ui.ConversationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the rows of the conversation list; a row whose data changed later is redrawn by its id.
 */
public abstract class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<ConversationItem> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Redraws the row of the conversation with this id (a user's or a group's). */
    public void notifyDataSourceChanged(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() != null && items.get(i).getId().equals(id)) {
                notifyItemChanged(i);
            }
        }
    }
}
