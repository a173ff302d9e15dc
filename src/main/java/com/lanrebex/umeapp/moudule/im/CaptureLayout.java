/*
 * Builds its one child in code: a white back label, padded and placed at the start edge,
 * vertically centred. A click on the label goes to a CaptureClickListener built with this layout.
 */
package com.lanrebex.umeapp.moudule.im;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanrebex.umeapp.R;

import app.chat.ui.CaptureClickListener;
import app.chat.ui.ClickCallback;

/**
 * The bar under the camera preview. Its left button ("back") tells clickCallback, if one is set.
 */
public class CaptureLayout extends FrameLayout {
    /**
     * Public, and never set by this class, so it stays null until a caller assigns it.
     */
    public ClickCallback clickCallback;

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TextView back = new TextView(context);
        back.setText(R.string.capture_back);
        back.setTextColor(0xFFFFFFFF);
        // Converts 16 dp to pixels. The cast truncates, so density 2.75 gives 44 and density 1.33
        // gives 21.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(new CaptureClickListener(this));
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }
}
