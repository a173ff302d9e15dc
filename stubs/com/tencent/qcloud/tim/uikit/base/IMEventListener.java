/* Stand-in for TUIKit's IMEventListener (com.tencent.qcloud.tim.uikit; no registry serves TUIKit): the IM events an app may override, registered through TUIKit.addIMEventListener; each does nothing unless overridden. */
package com.tencent.qcloud.tim.uikit.base;

public abstract class IMEventListener {

    /** The account signed in on another device, so this one was logged out. */
    public void onForceOffline() {
    }
}
