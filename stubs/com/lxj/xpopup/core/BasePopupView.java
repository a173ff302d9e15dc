/* Stand-in for XPopup (com.lxj.xpopup, not served by the registry): a popup laid over the activity's window on a shade; a tap on the shade or the back key dismisses it */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#7F000000"));
        setClickable(true);
        setFocusableInTouchMode(true);
        setOnClickListener(v -> dismiss());
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
                return true;
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
    }

    /** The popup's own box; taps inside it do not reach the shade. */
    protected abstract View getPopupContentView();

    /** Where the box sits on the shade; centred unless a subclass places it. */
    protected FrameLayout.LayoutParams contentLayoutParams(ViewGroup window) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public BasePopupView show() {
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (getParent() != null) {
            return this;
        }
        ViewGroup window = (ViewGroup) activity().getWindow().getDecorView();
        View content = getPopupContentView();
        content.setClickable(true);
        if (content.getParent() == null) {
            addView(content, contentLayoutParams(window));
        } else {
            content.setLayoutParams(contentLayoutParams(window));
        }
        window.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        if (popupInfo.isDestroyOnDismiss) {
            removeAllViews();
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
    }

    /** Dismisses after a button or row was used, if the popup is set to. */
    protected void dismissAfterUse() {
        if (popupInfo == null || popupInfo.autoDismiss) {
            dismiss();
        }
    }
}
