package com.lanrebex.umeapp.moudule.im;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ui.ConversationItem;

/**
 * The list of IM conversations, one row under the other.
 */
public class ConversationListLayout extends RecyclerView {

    /** Hears a tap on a conversation row. */
    public interface OnConversationClickListener {
        void OnConversationClicked(ConversationItem conversation);
    }

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }
}
