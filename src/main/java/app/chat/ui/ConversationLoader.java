package app.chat.ui;

import com.lanrebex.umeapp.R;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import app.core.base.chat.ui.ResultCallback;
import app.core.main.chat.ui.ConversationData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the IM conversations of the user logged in and turns them into rows. A group's icon is
 * made from its members' avatars (GroupMemberCallback), which arrive after the list. The callbacks
 * are kept and given the list again whenever it changes: a new message, a message sent or a
 * conversation read on this device.
 */
public class ConversationLoader {
    private static final String TAG = ConversationLoader.class.getSimpleName();
    private static final ConversationLoader INSTANCE = new ConversationLoader();
    /** How many conversations one load asks for. */
    private static final int PAGE_SIZE = 100;

    public ConversationManager conversationManager = new ConversationManager();

    private final List<ResultCallback> callbacks = new ArrayList<>();

    private final NewMessageListener newMessageListener = new NewMessageListener() {
        @Override
        public void onNewMessage(V2TIMMessage message) {
            refresh();
        }
    };

    /** Reads the list again once a change of this device's has reached the IM server. */
    public final V2TIMCallback refreshCallback = new V2TIMCallback() {
        @Override
        public void onSuccess() {
            refresh();
        }

        @Override
        public void onError(int code, String desc) {
            TUIKitLog.e(TAG, "conversation change failed, code = " + code + ", desc = " + desc);
        }
    };

    public static ConversationLoader getInstance() {
        return INSTANCE;
    }

    public static String getTag() {
        return TAG;
    }

    /** Keeps callback, and listens for new messages: each load is reported to it as ConversationData. */
    public void addConversationCallback(final ResultCallback callback) {
        callbacks.add(callback);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(AppContextHolder.MESSAGE_LISTENER);
        if (!AppContextHolder.listeners.contains(newMessageListener)) {
            AppContextHolder.listeners.add(newMessageListener);
        }
        refresh();
    }

    /** Stops reporting to callback (its list is gone). */
    public void removeConversationCallback(ResultCallback callback) {
        callbacks.remove(callback);
    }

    /** Loads the conversations and reports them to every callback kept. */
    public void refresh() {
        final List<ResultCallback> told = new ArrayList<>(callbacks);
        V2TIMManager.getConversationManager().getConversationList(0, PAGE_SIZE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<ConversationItem> rows = new ArrayList<>();
                for (V2TIMConversation conversation : result.getConversationList()) {
                    ConversationItem row = new ConversationItem();
                    row.group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
                    row.id = row.group ? conversation.getGroupID() : conversation.getUserID();
                    row.name = conversation.getShowName();
                    row.unreadCount = conversation.getUnreadCount();
                    V2TIMMessage last = conversation.getLastMessage();
                    if (last != null) {
                        row.lastMessage = last.getTextElem() != null ? last.getTextElem().getText() : "";
                        row.lastTime = last.getTimestamp();
                    }
                    if (row.group) {
                        V2TIMManager.getGroupManager().getGroupMemberList(row.id, 0, 0, new GroupMemberCallback(ConversationLoader.this, row.id, row));
                    } else {
                        String face = conversation.getFaceUrl();
                        row.setIconList(new ArrayList<Object>(Collections.singletonList(
                                face == null || face.isEmpty() ? (Object) R.drawable.default_head : face)));
                    }
                    rows.add(row);
                }
                ConversationData data = new ConversationData();
                data.conversations = rows;
                for (ResultCallback callback : told) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int code, String desc) {
                TUIKitLog.e(TAG, "loadConversation failed, code = " + code + ", desc = " + desc);
                for (ResultCallback callback : told) {
                    callback.onError(TAG, code, desc);
                }
            }
        });
    }
}
