/*
 * Converts dp to whole pixels by screen density, adding 0.5 to round.
 */
package app.support

import android.content.Context

object DimensionUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
