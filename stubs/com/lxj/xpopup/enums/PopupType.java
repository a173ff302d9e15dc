/* Stand-in for XPopup (com.lxj.xpopup, not served by the registry): the kinds of popup */
package com.lxj.xpopup.enums;

public enum PopupType {
    AttachView
}
