/* Stand-in for XPopup (com.lxj.xpopup, not served by the registry): a centred box with a title, a message and cancel and confirm buttons */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends BasePopupView {
    protected final LinearLayout box;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView cancelView;
    private final TextView confirmView;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;
    protected CharSequence hint;

    /** bindLayoutId 0 uses the built-in box (custom layouts are not supported). */
    public ConfirmPopupView(Context context, int bindLayoutId) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        titleView = text(context, 18);
        contentView = text(context, 15);
        box.addView(titleView);
        box.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        cancelView = text(context, 16);
        // The button texts here are fixed English words, whereas XPopup takes its default cancel
        // and confirm texts from its own string resources.
        cancelView.setText("Cancel");
        cancelView.setPadding(pad, pad / 2, pad, 0);
        confirmView = text(context, 16);
        confirmView.setText("Confirm");
        confirmView.setPadding(pad, pad / 2, 0, 0);
        buttons.addView(cancelView);
        buttons.addView(confirmView);
        box.addView(buttons);
        cancelView.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismissAfterUse();
        });
        confirmView.setOnClickListener(v -> onConfirmClicked());
    }

    private static TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(Color.parseColor("#2C2C2C"));
        return view;
    }

    protected void onConfirmClicked() {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        dismissAfterUse();
    }

    @Override
    protected View getPopupContentView() {
        return box;
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        this.hint = hint;
        return this;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        cancelView.setText(cancelText);
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        confirmView.setText(confirmText);
        return this;
    }

    public TextView getCancelTextView() {
        return cancelView;
    }

    public TextView getConfirmTextView() {
        return confirmView;
    }
}
