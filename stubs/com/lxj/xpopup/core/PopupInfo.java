/* Stand-in for XPopup (com.lxj.xpopup, not served by the registry): the settings one popup is shown with */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    /** The popup goes after a button or row in it is tapped. */
    public Boolean autoDismiss = true;
    /** An attach popup is placed next to this view. */
    public View atView = null;
    public XPopupCallback xPopupCallback;
    /** The popup moves above the soft keyboard (no keyboard is shown here, so it stays put). */
    public Boolean isMoveUpToKeyboard = true;
    /** Bottom popups can be dragged down (centre and attach popups cannot be dragged). */
    public Boolean enableDrag = true;
    /** The popup's views are dropped when it is dismissed. */
    public boolean isDestroyOnDismiss = false;
}
