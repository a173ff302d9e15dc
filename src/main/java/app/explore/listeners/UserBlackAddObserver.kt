/*
 * Handles the response to blocking a user on the user page: on returnCode "1000" the server's
 * errorMessage is shown through showToastCenter, and any other response shows nothing.
 */
package app.explore.listeners

import androidx.lifecycle.Observer
import app.rx.hooks.showToastCenter
import com.lanrebex.umeapp.business.bean.AddBlackObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

class UserBlackAddObserver(val activity: ExploreUserPrincipalActivity) : Observer<Any> {
    override fun onChanged(any:Any?){
        val data = any as AddBlackObject?
        if (data?.returnCode == "1000"){
            activity.showToastCenter(data.errorMessage)
        }
    }
}
