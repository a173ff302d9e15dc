/* Stand-in for XPopup (com.lxj.xpopup, not served by the registry): told that a confirm popup's cancel button was tapped */
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
