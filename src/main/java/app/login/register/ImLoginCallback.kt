package app.login.register

import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.ui.activity.MainActivity

class ImLoginCallback(val owner: UserSignObserver) : App.SignImCallBack() {

    override fun onSuccess() {
        MainActivity.start(owner.activity)
        owner.activity.finish()
    }

    /**
     * A failed IM login leaves the current screen open.
     */
    override fun onFail() {
    }
}
