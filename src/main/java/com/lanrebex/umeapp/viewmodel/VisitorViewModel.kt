/*
 * Asks the backend to record a visit to a user and fetches one page of the users who visited the
 * current user. Each reply is published into its LiveData for observers. A failed request
 * publishes null instead, so observers must treat null as failure.
 */
package com.lanrebex.umeapp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.http.HttpCallback
import app.http.HttpHelper
import app.network.api.ApiClient
import app.rx.hooks.asMutableLiveData
import com.lanrebex.umeapp.business.bean.AddVisitorObject
import com.lanrebex.umeapp.business.bean.VisitorMeListObject

/**
 * 访客相关viewmodel
 */
class VisitorViewModel : ViewModel() {

    /**
     * 添加访客
     */
    val addVisitorBean: LiveData<AddVisitorObject> by lazy {
        // Built as a MutableLiveData so the callbacks below can set it, while observers only see
        // the read-only LiveData type.
        MutableLiveData<AddVisitorObject>()
    }

    /**
     * 谁看过我
     */
    val visitorMeBean: LiveData<VisitorMeListObject> by lazy {
        MutableLiveData<VisitorMeListObject>()
    }

    /**
     * 添加访客记录
     * @param uid 被访问用户uid
     */
    fun addVisitor(uid: String) {
        HttpHelper.instance.request(ApiClient.apis.addVisitor(uid), object : HttpCallback<AddVisitorObject>() {
            override fun onSuccess(response: AddVisitorObject) {
                addVisitorBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                // Null marks the failure. The message and throwable are dropped, so observers
                // cannot tell why it failed.
                addVisitorBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 谁看过我列表
     * @param page 页码,从0开始
     */
    fun visitorMeList(page: Int) {
        HttpHelper.instance.request(ApiClient.apis.getVisitorMeList(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            // Callers count pages from 0 but the request counts from 1. For example, page 0 is
            // sent as pageNum 1 and page 2 as pageNum 3.
            it.put("pageNum", page + 1)
            // Every call asks for 10 entries. With pageNum 3 that is the third block of ten.
            it.put("pageSize", 10)
        }.params))), object : HttpCallback<VisitorMeListObject>() {
            override fun onSuccess(response: VisitorMeListObject) {
                visitorMeBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                visitorMeBean.asMutableLiveData().value = null
            }
        }, false)
    }
}
