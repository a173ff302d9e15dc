/*
 * Binds conversation rows to an inflated row layout and passes taps to one listener. setData takes
 * the list from a ConversationData, falling back to an empty list. It also registers this adapter
 * with the conversation manager before redrawing everything. Each bind fills the avatar, title,
 * last message, time and unread badge, and sets a click handler for that row's item.
 */
package com.lanrebex.umeapp.moudule.im;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lanrebex.umeapp.R;

import app.chat.ui.ConversationLoader;
import app.chat.ui.ConversationItem;
import app.core.main.chat.ui.ConversationData;
import app.rx.hooks.AppUtilsKt;

import java.util.ArrayList;
import java.util.Date;

/**
 * The rows of the conversation page: avatar, name, last message, its time and the unread count.
 */
public class UmeConversationListAdapter extends ConversationListAdapter {
    private ConversationListLayout.OnConversationClickListener listener;

    public void setData(ConversationData data) {
        // The adapter holds the same list object as data.conversations, not a copy.
        items = data.conversations != null ? data.conversations : new ArrayList<ConversationItem>();
        // Rows that change later (a group's icons) are redrawn through this adapter.
        ConversationLoader.getInstance().conversationManager.adapter = this;
        notifyDataSetChanged();
    }

    public void setOnConversationClickListener(ConversationListLayout.OnConversationClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ume_conversation, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ConversationItem item = items.get(position);
        View view = holder.itemView;
        // An item with no avatars loads the default head drawable; otherwise its first avatar is
        // shown.
        Object icon = item.getAvatarList() == null || item.getAvatarList().isEmpty() ? R.drawable.default_head : item.getAvatarList().get(0);
        Glide.with(view).load(icon).placeholder(R.drawable.default_head).error(R.drawable.default_head)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into((ImageView) view.findViewById(R.id.conversation_icon));
        ((TextView) view.findViewById(R.id.conversation_title)).setText(item.getName());
        ((TextView) view.findViewById(R.id.conversation_last_msg)).setText(item.lastMessage);
        ((TextView) view.findViewById(R.id.conversation_time)).setText(
                item.lastTime > 0 ? AppUtilsKt.getFormatChatTime(new Date(item.lastTime * 1000)) : "");
        TextView unread = view.findViewById(R.id.conversation_unread);
        // The badge is hidden at 0 or below. At 5 it reads 5, and at 150 it reads 99+.
        unread.setVisibility(item.unreadCount > 0 ? View.VISIBLE : View.GONE);
        unread.setText(item.unreadCount > 99 ? "99+" : String.valueOf(item.unreadCount));
        // Set on every bind, so a reused row taps through to its current item. listener is read at
        // tap time, so one set after binding still receives taps.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnConversationClicked(item);
                }
            }
        });
    }
}
