/*
 * Shows a centered toast with the error message of a blacklist response on the details screen.
 */
package app.explore.listeners

import androidx.lifecycle.Observer
import app.rx.hooks.showToastCenter
import com.lanrebex.umeapp.business.bean.AddBlackObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity

class BlacklistErrorObserver(private val activity: ExploreDetailsActivity) : Observer<Any> {
    override fun onChanged(it: Any?) {
        val response = it as AddBlackObject?
        if (response != null) {
            activity.showToastCenter(
                                response.errorMessage
                            )
        }
    }
}
