package app.match.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Moves the top card of the match stack with the finger. Let go far enough to one side, the card
 * flies out that way; let go sooner, it goes back; a tap reports which half of the card was hit.
 * Progress runs from 0 (card dragged a parent's half-width to the left) over 0.5 (at rest) to 1
 * (as far to the right).
 */
public class CardSwipeListener implements View.OnTouchListener {

    /** What the card stack hears from its top card. */
    public interface Callback {
        void onCardExited(boolean isLeft);

        void onScroll(float progress);

        void onClick(boolean rightHalf, float progress);
    }

    public final View card;
    public final Callback callback;
    /** The card's resting position. */
    public final float cardX;
    public final float cardY;
    /** True while the card flies out or goes back; touches are ignored meanwhile. */
    public boolean animationRunning;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public CardSwipeListener(View card, Callback callback) {
        this.card = card;
        this.callback = callback;
        this.cardX = card.getX();
        this.cardY = card.getY();
        this.touchSlop = ViewConfiguration.get(card.getContext()).getScaledTouchSlop();
    }

    private float parentWidth() {
        ViewGroup parent = (ViewGroup) card.getParent();
        return parent != null && parent.getWidth() > 0 ? parent.getWidth() : card.getWidth();
    }

    private float progress() {
        float width = parentWidth();
        if (width <= 0) {
            return 0.5f;
        }
        return Math.max(0f, Math.min(1f, 0.5f + (card.getX() - cardX) / width));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (animationRunning) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    card.setX(cardX + dx);
                    card.setY(cardY + dy);
                    card.setRotation(15f * dx / parentWidth());
                    callback.onScroll(progress());
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    callback.onClick(event.getX() > card.getWidth() / 2f, progress());
                } else if (card.getX() - cardX < -parentWidth() / 4f) {
                    flingCard(true, card.getY(), 200);
                } else if (card.getX() - cardX > parentWidth() / 4f) {
                    flingCard(false, card.getY(), 200);
                } else {
                    resetCard();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                resetCard();
                return true;
            default:
                return false;
        }
    }

    /** Sends the card out to the left or the right, ending at height y, in duration milliseconds. */
    public void flingCard(final boolean isLeft, float y, long duration) {
        animationRunning = true;
        float exitX = isLeft ? -card.getWidth() - parentWidth() : parentWidth() + card.getWidth();
        card.animate().setDuration(duration).x(exitX).y(y).rotation(isLeft ? -30f : 30f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        card.animate().setListener(null);
                        animationRunning = false;
                        callback.onCardExited(isLeft);
                    }
                });
        callback.onScroll(isLeft ? 0f : 1f);
    }

    private void resetCard() {
        animationRunning = true;
        card.animate().setDuration(200).x(cardX).y(cardY).rotation(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        card.animate().setListener(null);
                        animationRunning = false;
                    }
                });
        callback.onScroll(0.5f);
    }
}
