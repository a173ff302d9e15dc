package app.support;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hears a card stack's swipes: the swipe in progress, the card swiped away, and the end of a drag.
 */
public interface CardSwipeCallback<T> {
    /** ratio: how far the card has moved, 0 to 1; direction: ItemTouchHelper.LEFT or RIGHT, or 0. */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    /** The card at viewHolder, holding t, has been swiped away in direction. */
    void onSwiped(RecyclerView.ViewHolder viewHolder, T t, int direction);

    /** The drag has ended and the card's view is back at rest. */
    void onClear();
}
