/*
 * Shows IM contacts as a vertical list of plain text rows, one per contact. The view keeps its own
 * contact list: setDataSource refills it, and the built-in adapter reads it for the row count and
 * each row's text. The constructor attaches that adapter and a linear layout manager, so the view
 * lists contacts as soon as it is created.
 */
package com.lanrebex.umeapp.moudule.im;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import app.chat.ui.ContactListRefresher;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of contacts by nickname (or id, for those without one).
 */
public class ContactListView extends RecyclerView {
    /**
     * Filled only by copying the caller's list in setDataSource, so later changes to the caller's
     * list do not reach the rows.
     */
    private final List<ContactItemBean> contacts = new ArrayList<>();

    public final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // 16 dp turned into pixels; at density 2.0 this is 32 px on each side.
            int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ContactItemBean contact = contacts.get(position);
            // A null or empty nickname falls back to the contact id, so a contact without a
            // nickname and with id u42 shows as u42.
            String name = contact.getNickname();
            ((TextView) holder.itemView).setText(name == null || name.isEmpty() ? contact.getId() : name);
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }
    };

    public ContactListView(Context context) {
        this(context, null);
    }

    public ContactListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    /** Shows these contacts, redrawing the list on the UI thread. */
    public void setDataSource(List<ContactItemBean> data) {
        // The list is cleared and refilled before the refresh is posted, so the adapter reads the
        // new contacts when it redraws.
        contacts.clear();
        contacts.addAll(data);
        post(new ContactListRefresher(this));
    }
}
