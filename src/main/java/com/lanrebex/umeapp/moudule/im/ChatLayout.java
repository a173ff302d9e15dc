/*
 * Every message goes through addMessage, which appends it to items and notifies the adapter,
 * whether it comes from the history load, from the shared new-message listener or from a
 * successful send. Nothing loads or listens until setChatInfo is given a session. exitChat must
 * follow to remove newMessageListener from AppContextHolder.listeners, as ChatActivity does in
 * onDestroy.
 */
package com.lanrebex.umeapp.moudule.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.app.MMKVHelper;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.chat.ui.AppContextHolder;
import app.chat.ui.ChatItem;
import app.chat.ui.ChatSession;
import app.chat.ui.ConversationLoader;
import app.chat.ui.MessageInfo;
import app.chat.ui.NewMessageListener;
import app.chat.ui.VoiceInputHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The body of a one-to-one chat: the messages, oldest at the top, and the input with its send
 * button, a hold-to-talk button and the buttons that call the partner (voice or video). New messages from the chat partner appear as they arrive. It also holds the panel shown
 * while a voice message is recorded.
 */
public class ChatLayout extends FrameLayout {
    /** How many of the latest messages are shown when the chat opens. */
    private static final int HISTORY_COUNT = 20;

    /**
     * Public so that code outside this class can reach the recording panel. The constructor fills
     * recordingGroup, recordingIcon and recordingTips, but not animationDrawable.
     */
    public View recordingGroup;
    public ImageView recordingIcon;
    public AnimationDrawable animationDrawable;
    public TextView recordingTips;

    private final RecyclerView messageList;
    private final EditText input;
    /**
     * Backing list of the adapter, in display order. It only grows, through appends in addMessage.
     */
    private final List<ChatItem> items = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private ChatSession chatInfo;

    /**
     * Only a message whose sender id equals chatInfo.id is shown and marked read. Any other
     * message, and any message that arrives before setChatInfo, is ignored.
     */
    private final NewMessageListener newMessageListener = new NewMessageListener() {
        @Override
        public void onNewMessage(V2TIMMessage message) {
            if (chatInfo != null && chatInfo.id != null && chatInfo.id.equals(message.getUserID())) {
                addMessage(message);
                V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.id, ConversationLoader.getInstance().refreshCallback);
            }
        }
    };

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates with attachToRoot true, so the chat views become children of this layout and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.chat_layout, this, true);
        messageList = findViewById(R.id.chat_message_layout);
        input = findViewById(R.id.chat_message_input);
        recordingGroup = findViewById(R.id.voice_recording_view);
        recordingIcon = findViewById(R.id.recording_icon);
        recordingTips = findViewById(R.id.recording_tips);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Starts the list from the bottom, so a short chat sits next to the input instead of at
        // the top.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(adapter);
        OnClickListener call = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatInfo != null) {
                    // One listener serves both buttons. sendCall opens the audio call screen and
                    // any other id, here sendCamera, opens the video call screen; each gets the
                    // partner id as userId.
                    Class<?> screen = v.getId() == R.id.sendCall ? TRTCAudioCallActivity.class : TRTCVideoCallActivity.class;
                    getContext().startActivity(new Intent(getContext(), screen).putExtra("userId", chatInfo.id));
                }
            }
        };
        findViewById(R.id.chat_voice_input).setOnTouchListener(new VoiceInputHandler(this));
        findViewById(R.id.sendCall).setOnClickListener(call);
        findViewById(R.id.sendCamera).setOnClickListener(call);
        findViewById(R.id.sendcontext).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    /** Opens the chat with chatInfo.id: shows its latest messages and listens for new ones. */
    public void setChatInfo(ChatSession chatInfo) {
        this.chatInfo = chatInfo;
        V2TIMManager.getMessageManager().addAdvancedMsgListener(AppContextHolder.MESSAGE_LISTENER);
        // The contains check keeps the listener in the shared list only once if setChatInfo runs
        // again.
        if (!AppContextHolder.listeners.contains(newMessageListener)) {
            AppContextHolder.listeners.add(newMessageListener);
        }
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.id, HISTORY_COUNT, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                // The list arrives newest first, and copying it before reversing leaves the SDK's
                // list unchanged. For example, [m3, m2, m1] becomes [m1, m2, m3], so m1 is
                // appended first and ends up at the top.
                List<V2TIMMessage> oldestFirst = new ArrayList<>(messages);
                Collections.reverse(oldestFirst);
                for (V2TIMMessage message : oldestFirst) {
                    addMessage(message);
                }
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }
        });
        V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.id, ConversationLoader.getInstance().refreshCallback);
    }

    /** Stops listening for this chat's new messages. */
    public void exitChat() {
        // Removes only this chat's listener; the MESSAGE_LISTENER added to the SDK in setChatInfo
        // stays registered.
        AppContextHolder.listeners.remove(newMessageListener);
    }

    private void sendMessage() {
        // Trims first, so "  hi  " is sent as "hi" and an input of only spaces sends nothing.
        final String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text) || chatInfo == null) {
            return;
        }
        V2TIMManager.getInstance().sendC2CTextMessage(text, chatInfo.id, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                // The input is cleared only on success, so after an error the text is still there
                // to send again.
                input.setText("");
                addMessage(message);
                ConversationLoader.getInstance().refresh();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }
        });
    }

    private void addMessage(V2TIMMessage message) {
        ChatItem item = new ChatItem();
        item.id = message.getMsgID();
        item.info = MessageInfo.from(message);
        items.add(item);
        // Notifies only the new last position. With 4 items before, the new item is at index 4,
        // and the list scrolls to it.
        adapter.notifyItemInserted(items.size() - 1);
        messageList.scrollToPosition(items.size() - 1);
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Returns 1 for the user's own messages and 0 for the partner's; onCreateViewHolder
            // picks the layout by this value.
            return items.get(position).info.self ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(viewType == 1 ? R.layout.item_chat_my_text : R.layout.item_chat_person_text, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MessageInfo info = items.get(position).info;
            ((TextView) holder.itemView.findViewById(R.id.content)).setText(info.text);
            // Own messages use the photo stored under "photo" in the default MMKV, or "" if none
            // is stored. The partner's messages use faceUrl, or chatInfo.userAvatar when faceUrl
            // is empty.
            String face = info.self ? MMKVHelper.Companion.get("photo", "", MMKV.defaultMMKV())
                    : (TextUtils.isEmpty(info.faceUrl) ? chatInfo.userAvatar : info.faceUrl);
            // head_df shows while the avatar loads and when the load fails, and the avatar is
            // cropped to a circle.
            Glide.with(holder.itemView).load(face).placeholder(R.mipmap.head_df).error(R.mipmap.head_df)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into((ImageView) holder.itemView.findViewById(R.id.head));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
