/*
 * Callback for a user-profile query that copies the single returned profile into a contact item
 * and shows it in the profile layout. On success it sets the bean's nickname, user id and avatar
 * URL, then hands the filled bean to FriendProfileLayout.showProfile; on error it logs and shows a
 * toast.
 */
package app.chat.ui;

import com.lanrebex.umeapp.moudule.im.FriendProfileLayout;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

public class FriendProfileLoader implements V2TIMValueCallback<List<V2TIMUserFullInfo>> {
    public final FriendProfileLayout layout;
    public final ContactItemBean bean;

    public FriendProfileLoader(FriendProfileLayout layout, ContactItemBean bean) {
        this.layout = layout;
        this.bean = bean;
    }

    @Override
    public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
        // Acts only when exactly one profile comes back; a null, empty or multi-entry result
        // leaves the bean untouched and shows nothing.
        if(v2TIMUserFullInfos != null && v2TIMUserFullInfos.size() == 1) {
            V2TIMUserFullInfo info = v2TIMUserFullInfos.get(0);
            bean.setNickname(info.getNickName());
            bean.setId(info.getUserID());
            bean.setAvatarurl(info.getFaceUrl());
            FriendProfileLayout.showProfile(layout, bean);
        }
    }

    @Override
    public void onError(int code, String desc) {
        // On failure the error is logged under FriendProfileLayout.TAG and a short toast shows code
        // and desc.
        TUIKitLog.e(FriendProfileLayout.TAG, "loadUserProfile err code = " + code + ", desc = " + desc);
        ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
    }
}
