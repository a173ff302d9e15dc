/* Stand-in for SplitEditTextView (com.al.open, not served by the registry): a digits-only field for a 6-digit code, drawn as one box per digit, that reports each change and the finished code */
package com.al.open;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SplitEditTextView extends AppCompatEditText {
    /**
     * The box count is fixed at six in this stub and the attrs are never read for it, unlike the
     * library, whose contentNumber attribute lets a layout choose how many boxes to show.
     */
    private static final int CONTENT_NUMBER = 6;
    private OnInputListener mInputListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SplitEditTextView(Context context) {
        this(context, null);
    }

    public SplitEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CONTENT_NUMBER)});
        setCursorVisible(false);
        setBackground(null);
        setTextColor(Color.TRANSPARENT);
        mPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mInputListener == null) {
                    return;
                }
                mInputListener.onInputChanged(s.toString());
                if (s.length() == CONTENT_NUMBER) {
                    mInputListener.onInputFinished(s.toString());
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        mInputListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float gap = 8 * density;
        float boxWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (CONTENT_NUMBER - 1)) / CONTENT_NUMBER;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        CharSequence text = getText() == null ? "" : getText();
        mPaint.setTextSize(getTextSize());
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        for (int i = 0; i < CONTENT_NUMBER; i++) {
            float left = getPaddingLeft() + i * (boxWidth + gap);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(density);
            mPaint.setColor(i == text.length() ? Color.parseColor("#FF4081") : Color.GRAY);
            canvas.drawRect(left, top, left + boxWidth, bottom, mPaint);
            if (i < text.length()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.parseColor("#2C2C2C"));
                canvas.drawText(String.valueOf(text.charAt(i)), left + boxWidth / 2,
                        (top + bottom) / 2 - (metrics.top + metrics.bottom) / 2, mPaint);
            }
        }
    }
}
