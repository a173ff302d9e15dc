/*
 * Observes the userClient response; it only casts a non-null value to UserClientObject and uses
 * nothing from it.
 */
package app.login.register

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.UserClientObject

class UserClientObserver : Observer<Any?> {
    override fun onChanged(apiResponse: Any?) {
        if (apiResponse != null) {
            (apiResponse as UserClientObject?)
        }
    }
}
