/*
 * Adapts a lambda to the debounced listener, so repeated clicks are dropped.
 */
package app.support

import android.view.View

class FunctionClickListener(@JvmField val onClickListener: (View) -> Unit) : DebouncedClickListener(){
    override fun doClick(v: View) {
        onClickListener(v)
    }

}
