package app.observers.profile

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.SaveNotificationObject

object SaveNotificationObserver : Observer<Any> {

    /**
     * Called when the data is changed.
     * @param t  The new data
     */
    override fun onChanged(t: Any?) {
        // Nothing is updated from the result, but a value of another type still throws
        // ClassCastException.
        val response: SaveNotificationObject? = t as SaveNotificationObject?
    }
}
