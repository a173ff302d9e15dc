/*
 * Integer constants for the styleable attributes of a loading indicator view. Each index constant
 * is a position in the AVLoadingIndicatorView array; for example, maxHeight = 4 picks its fifth
 * entry. This is the array-plus-indices shape used to read a TypedArray from
 * obtainStyledAttributes.
 */
package app.loading.indicator;

public final class IndicatorAttrs {
    public static final int AVLoadingIndicatorView_indicator = 0;
    public static final int AVLoadingIndicatorView_indicatorColor = 1;
    public static final int AVLoadingIndicatorView_indicatorName = 2;
    public static final int AVLoadingIndicatorView_indicator_color = 3;
    public static final int AVLoadingIndicatorView_maxHeight = 4;
    public static final int AVLoadingIndicatorView_maxWidth = 5;
    public static final int AVLoadingIndicatorView_minHeight = 6;
    public static final int AVLoadingIndicatorView_minWidth = 7;
    public static final int[] AVLoadingIndicatorView = new int[]{2130969132, 2130969133, 2130969137, 2130969139, 2130969334, 2130969340, 2130969345, 2130969350};
}
