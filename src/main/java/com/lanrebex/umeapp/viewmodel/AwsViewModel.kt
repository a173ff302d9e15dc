/*
 * Asks the server for temporary AWS credentials and publishes the answer through awsBean.
 * Observers get the response on success and null on failure, so null is the only failure signal.
 */
package com.lanrebex.umeapp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.http.HttpCallback
import app.http.HttpHelper
import app.network.api.ApiClient
import app.rx.hooks.asMutableLiveData
import com.lanrebex.umeapp.business.bean.AwsObject

/**
 * aws相关viewmodel
 */
class AwsViewModel : ViewModel() {

    /**
     * aws临时凭证
     */
    val awsBean: LiveData<AwsObject> by lazy {
        // Created on first read by lazy; outside code sees it read-only, and the callbacks below
        // write to it through asMutableLiveData.
        MutableLiveData<AwsObject>()
    }

    /**
     * 获取aws临时凭证
     */
    fun getAwsSts() {
        // Sends the builder's params with nothing added, and the answer reaches callers only
        // through awsBean. The callbacks set value directly, so they must run on the main thread.
        HttpHelper.instance.request(ApiClient.apis.getSts(HttpHelper.newParamsBuilder().params), object : HttpCallback<AwsObject>() {
            override fun onSuccess(response: AwsObject) {
                awsBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                awsBean.asMutableLiveData().value = null
            }
        }, false)
    }
}
