/* Stand-in for TUIKit's entry class (no registry serves TUIKit; it needs Tencent's native IM SDK and servers): logs the user in to the IM stand-in (V2TIMManager) and keeps the IM event listeners. */
package com.tencent.qcloud.tim.uikit;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.ArrayList;
import java.util.List;

public class TUIKit {
    /** The listeners told of IM events such as being forced offline (IMEventListener.onForceOffline). */
    static final List<IMEventListener> IM_EVENT_LISTENERS = new ArrayList<>();

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !IM_EVENT_LISTENERS.contains(listener)) {
            IM_EVENT_LISTENERS.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        IM_EVENT_LISTENERS.remove(listener);
    }

    public static void login(String userid, String usersig, final IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userid, usersig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIKit", code, desc);
            }
        });
    }
}
