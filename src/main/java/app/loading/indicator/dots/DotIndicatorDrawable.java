/*
 * Concrete drawable supplying the per-circle scales array that the parent class draws and
 * animates.
 */
package app.loading.indicator.dots;

import app.loading.indicator.IndicatorDrawable;

public class DotIndicatorDrawable extends IndicatorDrawable {

    // 三个圆点各自的缩放比例
    public float[] scales = {1, 1, 1};
}
