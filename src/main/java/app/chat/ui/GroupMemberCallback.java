/*
 * Handles the result of a group member list query. On success it builds the conversation item's
 * icon list from the avatars of up to nine members, then asks the conversation adapter to refresh
 * that conversation by id. On failure it only logs the group id, error code and description. The
 * loader supplies both the log tag and the conversation manager whose adapter is refreshed.
 */
package app.chat.ui;

import app.util.StringBuilderHelper;

import android.text.TextUtils;

import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.moudule.im.ConversationListAdapter;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberCallback implements V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
    public final ConversationLoader loader;
    public final String groupId;
    public final ConversationItem item;

    public GroupMemberCallback(ConversationLoader loader, String groupID, ConversationItem item) {
        this.loader = loader;
        groupId = groupID;
        this.item = item;
    }

    @Override
    public void onError(int code, String desc) {
        String tag = ConversationLoader.getTag();
        StringBuilder sb = StringBuilderHelper.newBuilder("getGroupMemberList failed! groupID:");
        StringBuilderHelper.append(sb, groupId, "|code:", code, "|desc: ");
        sb.append(desc);
        TUIKitLog.e(tag, sb.toString());
    }

    @Override
    public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
        List<V2TIMGroupMemberFullInfo> result = v2TIMGroupMemberInfoResult.getMemberInfoList();
        // at most nine member avatars are used for the group icon
        int maxSize = 9;
        // A list of 12 members gives maxSize 9, and a list of 4 gives 4, so the loop never indexes
        // past the list.
        if (result.size() <= 9) {
            maxSize = result.size();
        }
        List<Object> faceUrlList = new ArrayList<>();
        for (int i = 0; i < maxSize; i++) {
            V2TIMGroupMemberInfo member = result.get(i);
            String faceUrl = member.getFaceUrl();
            // Members with a null or empty avatar URL get the default head drawable's resource id.
            // The list therefore mixes Integer ids and String URLs, which is why it is a List of
            // Object.
            if (TextUtils.isEmpty(faceUrl)) {
                faceUrlList.add(R.drawable.default_head);
            } else {
                faceUrlList.add(member.getFaceUrl());
            }
        }
        item.setIconList(faceUrlList);
        ConversationManager manager = loader.conversationManager;
        String id = item.getId();
        ConversationListAdapter adapter = manager.adapter;
        // When no adapter is set, the icon list is still stored on the item, but no refresh
        // happens.
        if (adapter != null) {
            adapter.notifyDataSourceChanged(id);
        }
    }
}
