/*
 * Posts an EventLoginOut on the default EventBus when the chat logout reports success, so
 * subscribers can react.
 */
package com.lanrebex.umeapp.ui.activity.me

import app.core.base.chat.ui.ResultCallback
import com.lanrebex.umeapp.business.bean.EventLoginOut
import org.greenrobot.eventbus.EventBus

class LogoutCallback : ResultCallback{
    override fun onSuccess(data: Any?) {
        EventBus.getDefault().post(EventLoginOut())
    }

    override fun onError(module: String?, errCode: Int, errMsg: String?) {
    }
}
