/*
 * Runs the follow features as one network request each: follow, unfollow, the list of whom a user
 * follows, a user's followers, and the matched users. Each answer goes to its own LiveData, with
 * the response on success and null on failure, so observers must read null as a failed call. A
 * later request on the same LiveData replaces the earlier value. All three lists fetch 10 entries
 * per call. The following list is addressed by entry offset, while the follower and match lists
 * take a 0-based page that is sent as a 1-based pageNum.
 */
package com.lanrebex.umeapp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.http.HttpCallback
import app.http.HttpHelper
import app.network.api.ApiClient
import app.rx.hooks.asMutableLiveData
import com.lanrebex.umeapp.business.bean.AddFollowObject
import com.lanrebex.umeapp.business.bean.DelFollowObject
import com.lanrebex.umeapp.business.bean.FollowListObject
import com.lanrebex.umeapp.business.bean.FollowerListObject
import com.lanrebex.umeapp.business.bean.MatchSuccessListObject

/**
 * 关注相关viewmodel
 */
class FollowViewModel : ViewModel() {

    /**
     * 添加关注
     */
    val addFollowBean: LiveData<AddFollowObject> by lazy {
        // Created on first read by lazy; outside code sees it read-only, and the callbacks write
        // to it through asMutableLiveData.
        MutableLiveData<AddFollowObject>()
    }

    /**
     * 取消关注
     */
    val delFollowBean: LiveData<DelFollowObject> by lazy {
        MutableLiveData<DelFollowObject>()
    }

    /**
     * 关注列表
     */
    val followListBean: LiveData<FollowListObject> by lazy {
        MutableLiveData<FollowListObject>()
    }

    /**
     * 粉丝列表
     */
    val followerListBean: LiveData<FollowerListObject> by lazy {
        MutableLiveData<FollowerListObject>()
    }

    /**
     * 匹配成功列表
     */
    val matchSuccessBean: LiveData<MatchSuccessListObject> by lazy {
        MutableLiveData<MatchSuccessListObject>()
    }

    /**
     * 添加关注
     * @param uid 被关注用户uid
     */
    fun addFollow(uid: String) {
        // The uid is passed in the API call itself, with no JSON body.
        HttpHelper.instance.request(ApiClient.apis.addFollow(uid), object : HttpCallback<AddFollowObject>() {
            override fun onSuccess(response: AddFollowObject) {
                addFollowBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                // The message and throwable are dropped; null is all an observer learns of the
                // failure.
                addFollowBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 取消关注
     * @param uid 取消关注用户uid
     */
    fun delFollow(uid: String) {
        // The uid goes in the call just as in addFollow; the answer goes to delFollowBean only.
        HttpHelper.instance.request(ApiClient.apis.delFollow(uid), object : HttpCallback<DelFollowObject>() {
            override fun onSuccess(response: DelFollowObject) {
                delFollowBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                delFollowBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 关注列表
     * @param uid 用户uid
     * @param offset 条目偏移量,每页10条
     */
    fun followList(uid: String, offset: Int) {
        // The params are serialized to JSON with Gson. offset counts entries, so the caller
        // advances it by 10 per page; for example, the third page uses offset 20.
        HttpHelper.instance.request(ApiClient.apis.getFollowList(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("uid", uid)
            it.put("limit", 10)
            it.put("offset", offset)
        }.params))), object : HttpCallback<FollowListObject>() {
            override fun onSuccess(response: FollowListObject) {
                followListBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                followListBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 粉丝列表
     * @param uid 用户uid
     * @param page 页码,从0开始
     */
    fun followerList(uid: String, page: Int) {
        HttpHelper.instance.request(ApiClient.apis.getFollowerList(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("uid", uid)
            // The caller counts pages from 0 and the server from 1: page 0 is sent as pageNum 1,
            // page 2 as pageNum 3.
            it.put("pageNum", page + 1)
            it.put("pageSize", 10)
        }.params))), object : HttpCallback<FollowerListObject>() {
            override fun onSuccess(response: FollowerListObject) {
                followerListBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                followerListBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 匹配成功列表
     * @param page 页码,从0开始
     */
    fun getmatchSuccessList(page: Int) {
        // Unlike the follower list, no uid is put in this body. Page 1 here goes out as pageNum 2.
        HttpHelper.instance.request(ApiClient.apis.getMatchSuccessList(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("pageNum", page + 1)
            it.put("pageSize", 10)
        }.params))), object : HttpCallback<MatchSuccessListObject>() {
            override fun onSuccess(response: MatchSuccessListObject) {
                matchSuccessBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                // As in every callback here, null stands for the failure.
                matchSuccessBean.asMutableLiveData().value = null
            }
        }, false)
    }
}
