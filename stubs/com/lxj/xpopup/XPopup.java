/* Stand-in for XPopup (com.lxj.xpopup, not served by the registry): builds popups from the settings given to its Builder */
package com.lxj.xpopup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                          CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel) {
            ConfirmPopupView popupView = new ConfirmPopupView(context, 0);
            popupView.setTitleContent(title, content, null);
            popupView.setListener(confirmListener, cancelListener);
            if (!TextUtils.isEmpty(cancelBtnText)) {
                popupView.setCancelText(cancelBtnText);
            }
            if (!TextUtils.isEmpty(confirmBtnText)) {
                popupView.setConfirmText(confirmBtnText);
            }
            popupView.getCancelTextView().setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
