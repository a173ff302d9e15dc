/*
 * Static helpers for joining strings and building a float animator.
 */
package app.common.ext.helpers;

import android.animation.ValueAnimator;

/**
 * Small text and animation helpers.
 */
public final class TextAndAnimatorHelpers {
    public static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        // Parts are appended in order with no separator; no parts give an empty string.
        for (String part : parts) builder.append(part);
        return builder.toString();
    }

    public static ValueAnimator createAnimator(float[] values, long duration, int repeatCount) {
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.setDuration(duration);
        // Counts extra runs: 2 plays three times.
        animator.setRepeatCount(repeatCount);
        return animator;
    }
}
