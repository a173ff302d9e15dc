/* Stand-in for XPopup (com.lxj.xpopup, not served by the registry): told that a confirm popup's confirm button was tapped */
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
