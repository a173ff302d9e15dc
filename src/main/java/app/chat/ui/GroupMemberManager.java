package app.chat.ui;

import com.lanrebex.umeapp.R;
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
 * made from its members' avatars (GroupMemberCallback), which arrive after the list.
 */
public class GroupMemberManager {
    private static final String TAG = GroupMemberManager.class.getSimpleName();
    private static final GroupMemberManager INSTANCE = new GroupMemberManager();
    /** How many conversations one load asks for. */
    private static final int PAGE_SIZE = 100;

    public ConversationManager conversationManager = new ConversationManager();

    public static GroupMemberManager getInstance() {
        return INSTANCE;
    }

    public static String getTag() {
        return TAG;
    }

    /** Loads the conversations once and reports them to callback as ConversationData. */
    public void addConversationCallback(final ResultCallback callback) {
        V2TIMManager.getConversationManager().getConversationList(0, PAGE_SIZE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<MemberListHandler> rows = new ArrayList<>();
                for (V2TIMConversation conversation : result.getConversationList()) {
                    MemberListHandler row = new MemberListHandler();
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
                        V2TIMManager.getGroupManager().getGroupMemberList(row.id, 0, 0, new GroupMemberCallback(GroupMemberManager.this, row.id, row));
                    } else {
                        String face = conversation.getFaceUrl();
                        row.setIconList(new ArrayList<Object>(Collections.singletonList(
                                face == null || face.isEmpty() ? (Object) R.drawable.default_head : face)));
                    }
                    rows.add(row);
                }
                ConversationData data = new ConversationData();
                data.conversations = rows;
                callback.onSuccess(data);
            }

            @Override
            public void onError(int code, String desc) {
                TUIKitLog.e(TAG, "loadConversation failed, code = " + code + ", desc = " + desc);
                callback.onError(TAG, code, desc);
            }
        });
    }
}
