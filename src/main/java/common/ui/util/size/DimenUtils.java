package common.ui.util.size;

import android.content.res.Resources;

/**
 * Size conversions with the system display density, for code that has no Context at hand.
 */
public class DimenUtils {
    /**
     * dp to whole pixels, rounded to the nearest pixel.
     */
    public static int dp(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
