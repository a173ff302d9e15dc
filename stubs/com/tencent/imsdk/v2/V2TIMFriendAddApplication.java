/* Stand-in for the Tencent IM SDK (the real SDK needs its native libraries and Tencent's servers): a friend request. */
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {
    String userID;
    String addSource;
    int addType = 2;

    public V2TIMFriendAddApplication(String userID) {
        this.userID = userID;
    }

    public void setAddSource(String addSource) {
        this.addSource = addSource;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }
}
