/*
 * Drives sign-in and session calls: sending a verification code, phone-code login, Google and
 * Facebook sign-in, the IM signature, the push token report, logout and changing the phone number.
 * Most methods build a JSON body from the params builder, send it through HttpHelper, and write
 * the response into a LiveData, or null on failure. Two LiveData are shared. sendCodeBean receives
 * both kinds of code request, and loginBean receives both phone login and phone-number change, so
 * their observers see whichever call finished last and cannot tell from the value which call it
 * was. Values are set with value, so the callbacks must arrive on the main thread.
 */
package com.lanrebex.umeapp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.http.HttpCallback
import app.http.HttpHelper
import app.network.api.ApiClient
import app.rx.hooks.asMutableLiveData
import com.lanrebex.umeapp.business.bean.LoginObject
import com.lanrebex.umeapp.business.bean.LoginOutObject
import com.lanrebex.umeapp.business.bean.SendCodeObject
import com.lanrebex.umeapp.business.bean.UserClientObject
import com.lanrebex.umeapp.business.bean.UserSignObject

/**
 * 注册登录相关viewmodel
 */
class RegisterViewModel : ViewModel() {

    /**
     * 发送验证码
     */
    val sendCodeBean: LiveData<SendCodeObject> by lazy {
        // Fed by both sendCode and sendCodeByUpdatePhoneNo.
        MutableLiveData<SendCodeObject>()
    }

    /**
     * 手机登录
     */
    val loginBean: LiveData<LoginObject> by lazy {
        // Fed by both login and updatePhoneNo. Google and Facebook sign-in share the LoginObject
        // type but write to their own LiveData.
        MutableLiveData<LoginObject>()
    }

    /**
     * 谷歌登录
     */
    val googleLoginBean: LiveData<LoginObject> by lazy {
        MutableLiveData<LoginObject>()
    }

    /**
     * facebook登录
     */
    val faceBookLoginBean: LiveData<LoginObject> by lazy {
        MutableLiveData<LoginObject>()
    }

    /**
     * IM签名
     */
    val userSignBean: LiveData<UserSignObject> by lazy {
        MutableLiveData<UserSignObject>()
    }

    /**
     * 推送客户端
     */
    val userClientBean: LiveData<UserClientObject> by lazy {
        MutableLiveData<UserClientObject>()
    }

    /**
     * 退出登录
     */
    val loginOutBean: LiveData<LoginOutObject> by lazy {
        MutableLiveData<LoginOutObject>()
    }

    /**
     * 发送验证码
     * @param phoneNum 手机号
     * @param region 区号
     * @param type 类型
     */
    fun sendCode(phoneNum: String?, region: String, type: String) {
        // orEmpty turns a null phoneNum into an empty string, so the body always carries the phone
        // key.
        HttpHelper.instance.request(ApiClient.apis.sendCode(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("phone", phoneNum.orEmpty())
            it.put("region", region)
            it.put("type", type)
        }.params))), object : HttpCallback<SendCodeObject>() {
            override fun onSuccess(response: SendCodeObject) {
                sendCodeBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                // A null written here tells observers that the call ended without a response.
                sendCodeBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 手机验证码登录
     * @param code 验证码
     */
    fun login(phoneNum: String?, region: String, type: String, code: String) {
        // Carries the same phone, region and type fields as sendCode, plus the code.
        HttpHelper.instance.request(ApiClient.apis.login(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("phone", phoneNum.orEmpty())
            it.put("region", region)
            it.put("type", type)
            it.put("code", code)
        }.params))), object : HttpCallback<LoginObject>() {
            override fun onSuccess(response: LoginObject) {
                loginBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                loginBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 谷歌登录
     */
    fun googleSignin(email: String, uid: String, name: String, photo: String) {
        // The four account fields are sent as given, and the answer arrives in googleLoginBean,
        // not loginBean.
        HttpHelper.instance.request(ApiClient.apis.googleSignIn(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("email", email)
            it.put("uid", uid)
            it.put("name", name)
            it.put("photo", photo)
        }.params))), object : HttpCallback<LoginObject>() {
            override fun onSuccess(response: LoginObject) {
                googleLoginBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                googleLoginBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * facebook登录
     */
    fun facebookSignin(email: String, id: String, userName: String, gender: String, url: String, locale: String) {
        // userName goes out under the key name and url under the key photo; the other fields keep
        // their names.
        HttpHelper.instance.request(ApiClient.apis.facebookSignIn(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("email", email)
            it.put("id", id)
            it.put("name", userName)
            it.put("gender", gender)
            it.put("photo", url)
            it.put("locale", locale)
        }.params))), object : HttpCallback<LoginObject>() {
            override fun onSuccess(response: LoginObject) {
                faceBookLoginBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                faceBookLoginBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 获取IM签名
     */
    fun getUserSign() {
        // The builder's params are serialized with nothing added, and the signature arrives in
        // userSignBean.
        HttpHelper.instance.request(ApiClient.apis.getUserSign(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().params))), object : HttpCallback<UserSignObject>() {
            override fun onSuccess(response: UserSignObject) {
                userSignBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                userSignBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 上报推送token
     */
    fun userClient(token: String) {
        // Only the push token is added to the body; the server's reply goes to userClientBean.
        HttpHelper.instance.request(ApiClient.apis.getUserClient(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("token", token)
        }.params))), object : HttpCallback<UserClientObject>() {
            override fun onSuccess(response: UserClientObject) {
                userClientBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                userClientBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 退出登录
     */
    fun logOut() {
        // No body is sent, and the answer goes to loginOutBean.
        HttpHelper.instance.request(ApiClient.apis.logOut(), object : HttpCallback<LoginOutObject>() {
            override fun onSuccess(response: LoginOutObject) {
                loginOutBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                loginOutBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 发送修改手机号的验证码; the result arrives in sendCodeBean.
     */
    fun sendCodeByUpdatePhoneNo(phoneNum: String?, region: String) {
        // Unlike sendCode, this sends no type field, yet it writes to the same sendCodeBean. A
        // screen that starts both cannot tell their results apart.
        HttpHelper.instance.request(ApiClient.apis.sendCodeByUpdatePhoneNo(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("phone", phoneNum.orEmpty())
            it.put("region", region)
        }.params))), object : HttpCallback<SendCodeObject>() {
            override fun onSuccess(response: SendCodeObject) {
                sendCodeBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                sendCodeBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 修改手机号; the server answers with a new session, which arrives in loginBean.
     */
    fun updatePhoneNo(phoneNum: String?, region: String, code: String) {
        // On success this writes into loginBean just as login does, so every loginBean observer
        // reacts to a phone change as it does to a login.
        HttpHelper.instance.request(ApiClient.apis.updatePhoneNo(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("phone", phoneNum.orEmpty())
            it.put("region", region)
            it.put("code", code)
        }.params))), object : HttpCallback<LoginObject>() {
            override fun onSuccess(response: LoginObject) {
                loginBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                // A failed change also sets loginBean to null, which loginBean observers see the
                // same way as a failed login.
                loginBean.asMutableLiveData().value = null
            }
        }, false)
    }
}
