package com.lanrebex.umeapp.ui.widget.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import app.match.click.HomePageAdapter;
import app.match.swipe.CardSwipeListener;

/**
 * The match card stack: the adapter's first cards laid over each other, the first on top. The top
 * card follows the finger (CardSwipeListener); once it has flown out to the left (skip) or the
 * right (like) it leaves the front of the adapter's list and the listener hears which it was.
 */
public class SwipeFlingAdapterView extends AdapterView<HomePageAdapter> {

    public interface OnFlingListener {
        void onCardDisliked(Object dataObject);

        void onCardLiked(Object dataObject);

        /** A tap on the right half of the top card; progress is 0.5 while the card is at rest. */
        void onRightClick(float scrollProgressPercent, Object dataObject);

        /** The top card moved: 0 far left, 0.5 at rest, 1 far right. */
        void onScroll(float scrollProgressPercent);

        void onLeftClick(float scrollProgressPercent, Object dataObject);
    }

    private static final int MAX_VISIBLE = 3;

    private HomePageAdapter adapter;
    private OnFlingListener flingListener;
    private View activeCard;
    private CardSwipeListener topCardListener;
    private boolean dataChanged = true;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlingListener(OnFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    @Override
    public HomePageAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(HomePageAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return activeCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    public CardSwipeListener getTopCardListener() {
        return topCardListener;
    }

    /** Lays the top card out afresh, for instance after a card was put back at the front. */
    public void resetTopCard() {
        dataChanged = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null || (!dataChanged && !changed)) {
            return;
        }
        dataChanged = false;
        removeAllViewsInLayout();
        activeCard = null;
        topCardListener = null;
        int width = right - left - getPaddingLeft() - getPaddingRight();
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        int shown = Math.min(adapter.getCount(), MAX_VISIBLE);
        // From the back of the stack to the front, so the first card is drawn last, on top.
        for (int position = shown - 1; position >= 0; position--) {
            View card = adapter.getView(position, null, this);
            addViewInLayout(card, -1, new FrameLayout.LayoutParams(width, height), true);
            card.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            card.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
            if (position == 0) {
                activeCard = card;
            }
        }
        if (activeCard != null) {
            final Object data = adapter.getItem(0);
            topCardListener = new CardSwipeListener(activeCard, new CardSwipeListener.Callback() {
                @Override
                public void onCardExited(boolean isLeft) {
                    removeTopCard(isLeft, data);
                }

                @Override
                public void onScroll(float progress) {
                    if (flingListener != null) {
                        flingListener.onScroll(progress);
                    }
                }

                @Override
                public void onClick(boolean rightHalf, float progress) {
                    if (flingListener == null) {
                        return;
                    }
                    if (rightHalf) {
                        flingListener.onRightClick(progress, data);
                    } else {
                        flingListener.onLeftClick(progress, data);
                    }
                }
            });
            activeCard.setOnTouchListener(topCardListener);
        }
    }

    /** The card that flew out leaves the front of the deck; then the listener hears of it. */
    private void removeTopCard(boolean isLeft, Object data) {
        if (!adapter.contents.isEmpty() && adapter.contents.get(0) == data) {
            adapter.contents.remove(0);
        }
        if (flingListener != null) {
            if (isLeft) {
                flingListener.onCardDisliked(data);
            } else {
                flingListener.onCardLiked(data);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
