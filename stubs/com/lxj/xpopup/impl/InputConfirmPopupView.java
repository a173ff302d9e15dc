/* Stand-in for XPopup (com.lxj.xpopup, not served by the registry): a confirm box with a text field whose text goes to the confirm listener */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.EditText;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends ConfirmPopupView {
    /** The text the field starts with. */
    public CharSequence inputContent;
    private final EditText editText;
    private OnInputConfirmListener inputConfirmListener;

    public InputConfirmPopupView(Context context, int bindLayoutId) {
        super(context, bindLayoutId);
        editText = new EditText(context);
        box.addView(editText, box.getChildCount() - 1);
    }

    public void setListener(OnInputConfirmListener inputConfirmListener, OnCancelListener cancelListener) {
        this.inputConfirmListener = inputConfirmListener;
        super.setListener(null, cancelListener);
    }

    @Override
    public BasePopupView show() {
        editText.setHint(hint);
        editText.setText(inputContent);
        return super.show();
    }

    @Override
    protected void onConfirmClicked() {
        if (inputConfirmListener != null) {
            inputConfirmListener.onConfirm(editText.getText().toString());
        }
        super.onConfirmClicked();
    }
}
