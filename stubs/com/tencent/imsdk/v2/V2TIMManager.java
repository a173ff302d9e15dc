/*
 * Stand-in for the Tencent IM SDK's V2TIMManager. The real SDK needs native libraries and
 * Tencent's servers; this one keeps the logged-in user and their profile, with only the members
 * that the app calls.
 */
package com.tencent.imsdk.v2;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private String loginUser;
    private final V2TIMUserFullInfo selfInfo = new V2TIMUserFullInfo();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(6017, "userID or userSig is empty");
            return;
        }
        loginUser = userID;
        callback.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            if (callback != null) callback.onError(6014, "not logged in");
            return;
        }
        if (info.getNickName() != null) selfInfo.setNickname(info.getNickName());
        if (info.getFaceUrl() != null) selfInfo.setFaceUrl(info.getFaceUrl());
        if (callback != null) callback.onSuccess();
    }
}
