package com.lanrebex.umeapp.base

import android.app.Application
import android.content.Context
import app.chat.ui.AppContextHolder
import app.log.UrlManager
import app.rx.hooks.application
import app.rx.hooks.backgroundTasks
import com.lanrebex.umeapp.app.MMKVHelper
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks

/**
 * The application: sets up storage, the shared holders, the API address and the IM login.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        application = this
        AppContextHolder.context = this
        MMKVHelper.initialize(this)
        backgroundTasks = BackgroundTasks.getInstance()
        // The API's Domain-Name header is mapped to the server named by the "ume.server" setting.
        System.getProperty("ume.server")?.let { UrlManager.getInstance().putDomain(DOMAIN_NAME, it) }
        // A stored session sends the same auth headers that its login set.
        val accessToken = MMKVHelper.get("accessToken", "")
        if (!accessToken.isNullOrEmpty()) {
            UrlManager.authorization = MMKVHelper.get("tokenType", "") + " " + accessToken
            UrlManager.cookie = "WEBID=" + MMKVHelper.get("webId", "")
        }
    }

    abstract class SignImCallBack {
        abstract fun onSuccess()
        abstract fun onFail()
    }

    companion object {
        const val DOMAIN_NAME = "https://service.example/"

        private lateinit var context: Context

        fun appContext(): Context = context

        /**
         * Logs in to IM; with updateProfile set, the nickname and photo go to the IM profile too.
         */
        fun imLogin(uid: String, userSig: String, faceUrl: String, updateProfile: Boolean, nickname: String, callBack: SignImCallBack) {
            TUIKit.login(uid, userSig, object : IUIKitCallBack {
                override fun onSuccess(data: Any?) {
                    if (updateProfile) {
                        val info = V2TIMUserFullInfo()
                        info.setNickname(nickname)
                        info.setFaceUrl(faceUrl)
                        V2TIMManager.getInstance().setSelfInfo(info, null)
                    }
                    callBack.onSuccess()
                }

                override fun onError(module: String?, errCode: Int, errMsg: String?) {
                    callBack.onFail()
                }
            })
        }
    }
}
