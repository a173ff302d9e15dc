/*
 * Base RxJava observer that routes a request's events to an HttpCallback, casting itself to
 * CallbackObserverImpl to reach the callback and the Disposable holder. onSubscribe runs onBefore
 * and stores the Disposable. onNext offers the item to the shared interceptors in order; only if
 * none returns true does it check the ApiResponse return code. Code 1003 posts an EventBean on the
 * default EventBus and reports failure instead of success.
 */
package app.net.observer

import app.http.ApiResponse
import app.http.EventBean
import app.http.HttpHelper.CallbackObserverImpl

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

abstract class CallbackObserver<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {
        this as CallbackObserverImpl<T>
        callback.onBefore()
        this.holder.element = d
    }

    override fun onError(e: Throwable) {
        val message = e.message
        this as CallbackObserverImpl<T>
        callback.onFailure(message, e)
    }

    override fun onComplete() {}

    override fun onNext(t: T) {
        var flag = false
        for (handler in interceptors) {
            flag = handler.handle(t)
            if (flag) break
        }
        if (!flag) {
            this as CallbackObserverImpl<T>
            val baseModel: ApiResponse<*> = t as ApiResponse<*>
            if (baseModel.returnCode == "1003") {
                EventBus.getDefault().post(EventBean())
                callback.onFailure("登录失效", Exception())
            } else {
                callback.onSuccess(t)
            }
        }
    }

    companion object {
        val interceptors = ArrayList<ResponseHandler>()
    }
}
