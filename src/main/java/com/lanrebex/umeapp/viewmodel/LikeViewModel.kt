/*
 * Sends the like, unlike and who-likes-me requests, one network call each, and publishes each
 * answer in its own LiveData. Success sets the response and failure sets null, so observers must
 * read null as a failed call. The list comes 10 entries at a time, and the caller's 0-based page
 * is sent as the server's 1-based pageNum.
 */
package com.lanrebex.umeapp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.http.HttpCallback
import app.http.HttpHelper
import app.network.api.ApiClient
import app.rx.hooks.asMutableLiveData
import com.lanrebex.umeapp.business.bean.AddLikeObject
import com.lanrebex.umeapp.business.bean.DelLikeObject
import com.lanrebex.umeapp.business.bean.LikeMeListObject

/**
 * 喜欢相关viewmodel
 */
class LikeViewModel : ViewModel() {

    /**
     * 添加喜欢
     */
    val addLikeBean: LiveData<AddLikeObject> by lazy {
        // Created on first read by lazy and written only by the callbacks through
        // asMutableLiveData.
        MutableLiveData<AddLikeObject>()
    }

    /**
     * 取消喜欢
     */
    val delLikeBean: LiveData<DelLikeObject> by lazy {
        MutableLiveData<DelLikeObject>()
    }

    /**
     * 喜欢我的列表
     */
    val likeMeListBean: LiveData<LikeMeListObject> by lazy {
        MutableLiveData<LikeMeListObject>()
    }

    /**
     * 添加喜欢
     * @param uid 被喜欢用户uid
     * @param type 喜欢类型
     */
    fun addLike(uid: String, type: String) {
        // uid and type are passed straight into the API call, and this view model does not check
        // type.
        HttpHelper.instance.request(ApiClient.apis.addLike(uid, type), object : HttpCallback<AddLikeObject>() {
            override fun onSuccess(response: AddLikeObject) {
                addLikeBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                // The error details are not kept; null is the only sign that the like failed.
                addLikeBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 取消喜欢
     * @param uid 用户uid
     */
    fun delLike(uid: String) {
        // Unliking takes only the uid, with no type.
        HttpHelper.instance.request(ApiClient.apis.delLike(uid), object : HttpCallback<DelLikeObject>() {
            override fun onSuccess(response: DelLikeObject) {
                delLikeBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                delLikeBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 喜欢我的列表
     * @param page 页码,从0开始
     */
    fun likeMeList(page: Int) {
        HttpHelper.instance.request(ApiClient.apis.getLikeMeList(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            // The 0-based page becomes a 1-based number: page 0 is sent as pageNum 1, and page 1
            // as pageNum 2.
            it.put("pageNum", page + 1)
            it.put("pageSize", 10)
        }.params))), object : HttpCallback<LikeMeListObject>() {
            override fun onSuccess(response: LikeMeListObject) {
                likeMeListBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                likeMeListBean.asMutableLiveData().value = null
            }
        }, false)
    }
}
