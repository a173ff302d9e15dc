/*
 * Holds the profile and settings requests: basic info setup, reading a user's info, the album, the
 * nickname, labels, the signature, match settings, the match user list, the first three likers
 * with the total, notification settings, and the Google Play purchase report. Each request goes
 * through HttpHelper and ends by writing the response, or null on failure, into its paired
 * LiveData, so observers must read null as a failed call. The no-argument getUserInfo reads the
 * stored uid from MMKVHelper and reuses the uid overload, so both feed userInfoBean. The LiveData
 * are created lazily on first read and set with value, so the callbacks must arrive on the main
 * thread.
 */
package com.lanrebex.umeapp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.http.HttpCallback
import app.http.HttpHelper
import app.network.api.ApiClient
import app.rx.hooks.asMutableLiveData
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.AndroidPayObject
import com.lanrebex.umeapp.business.bean.First3Object
import com.lanrebex.umeapp.business.bean.GetNotificationObject
import com.lanrebex.umeapp.business.bean.LableListObject
import com.lanrebex.umeapp.business.bean.MatchsetListObject
import com.lanrebex.umeapp.business.bean.MatchsetObject
import com.lanrebex.umeapp.business.bean.SaveMatchsetObject
import com.lanrebex.umeapp.business.bean.SaveNotificationObject
import com.lanrebex.umeapp.business.bean.SetUserInfoObject
import com.lanrebex.umeapp.business.bean.UpdateImagesObject
import com.lanrebex.umeapp.business.bean.UpdateLableObject
import com.lanrebex.umeapp.business.bean.UpdateNicknameObject
import com.lanrebex.umeapp.business.bean.UpdateSignatureObject
import com.lanrebex.umeapp.business.bean.UserInfoObject

/**
 * 用户信息相关viewmodel
 */
class UserManageViewModel : ViewModel() {

    /**
     * 设置基本信息
     */
    val setUserInfoBean: LiveData<SetUserInfoObject> by lazy {
        // Receives only the answer to setUserInfo.
        MutableLiveData<SetUserInfoObject>()
    }

    /**
     * 用户信息
     */
    val userInfoBean: LiveData<UserInfoObject> by lazy {
        // Fed by both getUserInfo overloads, so the current user's info and another user's info
        // share this value, and the last answer to arrive wins.
        MutableLiveData<UserInfoObject>()
    }

    /**
     * 修改相册
     */
    val updataImagesBean: LiveData<UpdateImagesObject> by lazy {
        // Written only by updateImgs.
        MutableLiveData<UpdateImagesObject>()
    }

    /**
     * 修改昵称
     */
    val updateNicknameBean: LiveData<UpdateNicknameObject> by lazy {
        MutableLiveData<UpdateNicknameObject>()
    }

    /**
     * 标签列表
     */
    val lableListBean: LiveData<LableListObject> by lazy {
        MutableLiveData<LableListObject>()
    }

    /**
     * 修改标签
     */
    val updateLableBean: LiveData<UpdateLableObject> by lazy {
        MutableLiveData<UpdateLableObject>()
    }

    /**
     * 匹配设置
     */
    val matchsetBean: LiveData<MatchsetObject> by lazy {
        // Holds the settings read by getuserMatchSettings.
        MutableLiveData<MatchsetObject>()
    }

    /**
     * 保存匹配设置
     */
    val saveMatchsetBean: LiveData<SaveMatchsetObject> by lazy {
        // Holds only the reply to a save, so a screen that needs the stored settings must read
        // matchsetBean again.
        MutableLiveData<SaveMatchsetObject>()
    }

    /**
     * 匹配用户列表
     */
    val matchsetListBean: LiveData<MatchsetListObject> by lazy {
        MutableLiveData<MatchsetListObject>()
    }

    /**
     * 喜欢我的前三个和总数
     */
    val first3Bean: LiveData<First3Object> by lazy {
        MutableLiveData<First3Object>()
    }

    /**
     * google支付
     */
    val androidPayBean: LiveData<AndroidPayObject> by lazy {
        // Receives the server's answer to the purchase report from androidPay.
        MutableLiveData<AndroidPayObject>()
    }

    /**
     * 设置基本信息
     */
    fun setUserInfo(birthday: String, gender: String, name: String, headPath: String, uid: String, locality: String, longitude: String, latitude: String) {
        // Eight fields are sent as given, but some go out under other keys: name becomes nickname,
        // headPath becomes photo, locality becomes location, and longitude and latitude become lon
        // and lat.
        HttpHelper.instance.request(ApiClient.apis.setUserInfo(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("birthday", birthday)
            it.put("gender", gender)
            it.put("nickname", name)
            it.put("photo", headPath)
            it.put("uid", uid)
            it.put("location", locality)
            it.put("lon", longitude)
            it.put("lat", latitude)
        }.params))), object : HttpCallback<SetUserInfoObject>() {
            override fun onSuccess(response: SetUserInfoObject) {
                setUserInfoBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                setUserInfoBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 获取用户信息
     * @param uid 用户uid
     */
    fun getUserInfo(uid: String) {
        // The uid is passed in the call itself, with no JSON body.
        HttpHelper.instance.request(ApiClient.apis.getUserInfo(uid), object : HttpCallback<UserInfoObject>() {
            override fun onSuccess(response: UserInfoObject) {
                userInfoBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                userInfoBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 修改相册
     * @param photos 图片地址,按顺序
     */
    fun updateImgs(photos: ArrayList<String>) {
        // The body is built as a plain map rather than with newParamsBuilder. The JSON then holds
        // only the imgs key, with the list in the caller's order, e.g. {"imgs":["a.jpg","b.jpg"]}.
        val dataMap = HashMap<Any, Any>()
        dataMap["imgs"] = photos
        HttpHelper.instance.request(ApiClient.apis.updateImages(HttpHelper.createJsonBody(HttpHelper.gson.toJson(dataMap))), object : HttpCallback<UpdateImagesObject>() {
            override fun onSuccess(response: UpdateImagesObject) {
                updataImagesBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                updataImagesBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 修改昵称
     */
    fun updateNickname(nickname: String) {
        // The nickname is the only field added, and it is sent unchanged.
        HttpHelper.instance.request(ApiClient.apis.updateNickname(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("nickname", nickname)
        }.params))), object : HttpCallback<UpdateNicknameObject>() {
            override fun onSuccess(response: UpdateNicknameObject) {
                updateNicknameBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                updateNicknameBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 获取标签列表
     */
    fun queryList() {
        // No fields are added; the whole label list comes back in lableListBean.
        HttpHelper.instance.request(ApiClient.apis.queryList(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().params))), object : HttpCallback<LableListObject>() {
            override fun onSuccess(response: LableListObject) {
                lableListBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                lableListBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 修改标签
     * @param lable 逗号分隔的标签
     */
    fun updateLable(lable: String) {
        // The comma-separated string is sent whole under the key lable and is not split here.
        HttpHelper.instance.request(ApiClient.apis.updateLabel(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("lable", lable)
        }.params))), object : HttpCallback<UpdateLableObject>() {
            override fun onSuccess(response: UpdateLableObject) {
                updateLableBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                updateLableBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 获取匹配设置
     */
    fun getuserMatchSettings() {
        // No fields are added, and the answer lands in matchsetBean.
        HttpHelper.instance.request(ApiClient.apis.getUserMatchSettings(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().params))), object : HttpCallback<MatchsetObject>() {
            override fun onSuccess(response: MatchsetObject) {
                matchsetBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                matchsetBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 保存匹配设置
     */
    fun usermatchset(maxAge: Int, minAge: Int, distance: Int, gender: String, latitude: String, longitude: String, address: String) {
        // Ages and distance go out as numbers, while latitude and longitude go out as strings
        // under their full names, unlike setUserInfo's lat and lon. Nothing here checks that
        // minAge is below maxAge.
        HttpHelper.instance.request(ApiClient.apis.saveMatchset(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("maxAge", maxAge)
            it.put("minAge", minAge)
            it.put("distance", distance)
            it.put("gender", gender)
            it.put("latitude", latitude)
            it.put("longitude", longitude)
            it.put("address", address)
        }.params))), object : HttpCallback<SaveMatchsetObject>() {
            override fun onSuccess(response: SaveMatchsetObject) {
                saveMatchsetBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                saveMatchsetBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 获取匹配用户列表
     * @param pageNum 页码
     */
    fun getmatchuserList(pageNum: Int, latitude: Double, longitude: Double) {
        // pageNum is sent unshifted and as a string, unlike the other lists, which add 1. pageSize
        // stays the number 10, and the coordinates become strings, e.g. 31.2 is sent as "31.2".
        HttpHelper.instance.request(ApiClient.apis.getMatchUserList(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("pageNum", pageNum.toString())
            it.put("pageSize", 10)
            it.put("lat", latitude.toString())
            it.put("lon", longitude.toString())
        }.params))), object : HttpCallback<MatchsetListObject>() {
            override fun onSuccess(response: MatchsetListObject) {
                matchsetListBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                matchsetListBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 获取喜欢我的前三个和总数
     */
    fun likemyfirst3andCount() {
        // No fields are added; the answer carries the first three likers and their total count.
        HttpHelper.instance.request(ApiClient.apis.getLikeMyFirst3(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().params))), object : HttpCallback<First3Object>() {
            override fun onSuccess(response: First3Object) {
                first3Bean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                first3Bean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * google支付上报
     * @param productId 商品id
     * @param orderId 订单id
     * @param purchaseToken 购买凭证
     */
    fun androidPay(productId: String, orderId: String, purchaseToken: String) {
        // The three Google Play purchase values are passed through unchanged, and the outcome
        // arrives in androidPayBean.
        HttpHelper.instance.request(ApiClient.apis.androidPay(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("productId", productId)
            it.put("orderId", orderId)
            it.put("purchaseToken", purchaseToken)
        }.params))), object : HttpCallback<AndroidPayObject>() {
            override fun onSuccess(response: AndroidPayObject) {
                androidPayBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                androidPayBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 修改签名
     */
    val updateSignatureBean: LiveData<UpdateSignatureObject> by lazy {
        // These three LiveData are declared after the methods, but because they are lazy they
        // exist as soon as a method or observer first reads them.
        MutableLiveData<UpdateSignatureObject>()
    }

    /**
     * 通知设置
     */
    val notificationBean: LiveData<GetNotificationObject> by lazy {
        MutableLiveData<GetNotificationObject>()
    }

    /**
     * 保存通知设置
     */
    val saveNotificationBean: LiveData<SaveNotificationObject> by lazy {
        MutableLiveData<SaveNotificationObject>()
    }

    /**
     * 获取当前登录用户的信息 (uid saved at login)
     */
    fun getUserInfo() {
        // Reads the uid stored under the key uid, falling back to the default given here, and runs
        // getUserInfo(uid), so the result lands in userInfoBean.
        getUserInfo(MMKVHelper.get("uid", "").toString())
    }

    /**
     * 修改签名
     */
    fun updateSignature(signature: String) {
        HttpHelper.instance.request(ApiClient.apis.updateSignature(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            // The signature is the only field added, and it is sent as given.
            it.put("signature", signature)
        }.params))), object : HttpCallback<UpdateSignatureObject>() {
            override fun onSuccess(response: UpdateSignatureObject) {
                updateSignatureBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                updateSignatureBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 获取通知设置
     * @param uid 用户uid
     */
    fun getUserNotificationSettings(uid: String) {
        // The uid is passed in the call itself, not in a JSON body, and the answer goes to
        // notificationBean.
        HttpHelper.instance.request(ApiClient.apis.getUserNotificationSettings(uid), object : HttpCallback<GetNotificationObject>() {
            override fun onSuccess(response: GetNotificationObject) {
                notificationBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                notificationBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 保存通知设置; each flag is 1 (on) or 0 (off), the quiet hours are "HH:mm"
     */
    fun saveOrUpdateNotification(notification: Int, newFollow: Int, ratings: Int, showNoticeDetail: Int, whoLikesMe: Int, beginTime: String, endTime: String) {
        // The flags go out as numbers and the quiet hours as strings, e.g. notification 1 with
        // beginTime "22:00" and endTime "08:00". Nothing here checks that the flags are 0 or 1 or
        // that the times are well formed.
        HttpHelper.instance.request(ApiClient.apis.saveOrUpdateNotification(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("notification", notification)
            it.put("newFollow", newFollow)
            it.put("ratings", ratings)
            it.put("showNoticeDetail", showNoticeDetail)
            it.put("whoLikesMe", whoLikesMe)
            it.put("beginTime", beginTime)
            it.put("endTime", endTime)
        }.params))), object : HttpCallback<SaveNotificationObject>() {
            override fun onSuccess(response: SaveNotificationObject) {
                saveNotificationBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                // A failed save sets null here, just as in every other callback in this class.
                saveNotificationBean.asMutableLiveData().value = null
            }
        }, false)
    }
}
