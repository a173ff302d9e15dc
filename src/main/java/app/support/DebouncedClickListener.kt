/*
 * Forwards a click to doClick only if at least 1000 ms have passed since the last accepted click;
 * ignored clicks don't restart the wait.
 */
package app.support

import android.view.View

abstract class DebouncedClickListener : View.OnClickListener {

    @JvmField
    var lastClickTime: Long = 0
    @JvmField
    val interval: Long = 1000 //毫秒单位


    override fun onClick(v: View) {

        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime >= interval) {
            lastClickTime = currentTime
            doClick(v)
        }

    }

    abstract fun doClick(v: View)
}
