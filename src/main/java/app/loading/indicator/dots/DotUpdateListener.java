/*
 * Links one animator to one circle: on each frame it stores the animated value as that circle's
 * scale and invalidates the drawable so draw uses it.
 */
package app.loading.indicator.dots;

import android.animation.ValueAnimator;

public class DotUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final DotIndicatorDrawable drawable;
    public final int index;

    public DotUpdateListener(DotIndicatorDrawable drawable, int index) {
        this.drawable = drawable;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires the animator to produce Float values, and index must be 0 to 2 to fit
        // scales.
        drawable.scales[index] = (float) animation.getAnimatedValue();
        drawable.invalidateSelf();
    }
}
