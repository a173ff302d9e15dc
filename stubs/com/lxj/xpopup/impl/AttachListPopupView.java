/* Stand-in for XPopup (com.lxj.xpopup, not served by the registry): a list of rows shown under the view it is attached to; tapping a row tells the select listener */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends BasePopupView {
    private final LinearLayout list;
    private OnSelectListener selectListener;

    /** bindLayoutId and bindItemLayoutId 0 use the built-in list and rows (custom layouts are not supported). */
    public AttachListPopupView(Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public AttachListPopupView setStringData(String[] data, int[] iconIds) {
        list.removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            final TextView row = new TextView(getContext());
            row.setText(data[i]);
            row.setTextSize(15);
            row.setTextColor(Color.parseColor("#2C2C2C"));
            row.setPadding(pad * 2, pad, pad * 2, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            if (iconIds != null && i < iconIds.length) {
                row.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                row.setCompoundDrawablePadding(pad);
            }
            row.setOnClickListener(v -> {
                if (selectListener != null) {
                    selectListener.onSelect(position, row.getText().toString());
                }
                dismissAfterUse();
            });
            list.addView(row);
        }
        return this;
    }

    public AttachListPopupView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    protected View getPopupContentView() {
        return list;
    }

    /** Under the attached view, lined up with its right edge when it sits in the right half of the window. */
    @Override
    protected FrameLayout.LayoutParams contentLayoutParams(ViewGroup window) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        View atView = popupInfo.atView;
        if (atView != null) {
            int[] at = new int[2];
            int[] origin = new int[2];
            atView.getLocationInWindow(at);
            window.getLocationInWindow(origin);
            params.topMargin = at[1] - origin[1] + atView.getHeight();
            // The list always opens below the attached view, even near the bottom of the window,
            // whereas XPopup's attach popups can open above the view when there is no room below
            // it.
            if (at[0] - origin[0] + atView.getWidth() / 2 > window.getWidth() / 2) {
                params.gravity = Gravity.TOP | Gravity.END;
                params.rightMargin = Math.max(0, window.getWidth() - (at[0] - origin[0] + atView.getWidth()));
            } else {
                params.leftMargin = at[0] - origin[0];
            }
        }
        return params;
    }
}
