/*
 * Integer style resource ids for the default, large and small indicator variants.
 */
package app.loading.indicator;

public final class IndicatorStyle {
    public static final int AVLoadingIndicatorView = 2131886080;
    public static final int AVLoadingIndicatorView_Large = 2131886081;
    public static final int AVLoadingIndicatorView_Small = 2131886082;
}
