/*
 * Sends requests from RxJava observables to HttpCallback instances, and provides a shared
 * singleton, a global on-off switch, a mock switch and builders for params and JSON bodies.
 * request subscribes on the io scheduler and delivers on the Android main thread. It returns the
 * Disposable that the observer stores in a shared holder. With mocking on, it instead calls
 * onSuccess at once with the mock of a blank response. When enabled is false, nothing is sent and
 * no callback runs.
 */
package app.http

import app.net.observer.CallbackObserver

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.internal.Ref

import okhttp3.MediaType
import okhttp3.RequestBody

class HttpHelper {

    companion object {

        /**
         * 全局开关
         */
        var enabled: Boolean = true

        /**
         * 是否启用返回mock数据
         */
        @JvmStatic
        var enableMock: Boolean = false

        /**
         * Gson实例对象
         */
        var gson: Gson = Gson()

        val instance: HttpHelper by lazy { Holder.holder }

        /**
         * 创建一个ParamsBuilder
         */
        @JvmStatic
        fun newParamsBuilder(): ParamsBuilder =
            ParamsBuilder()

        /**
         * 创建一个JSON请求体
         */
        @JvmStatic
        fun createJsonBody(str: String): RequestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str)

    }

    object Holder {
        val holder: HttpHelper = HttpHelper()
    }

    class ParamsBuilder {
        val params = HashMap<String, String>()

        fun put(key: String, value: String): ParamsBuilder {
            this.params[key] = value
            return this
        }

        fun put(key: String, value: Int): ParamsBuilder {
            this.params[key] = value.toString()
            return this
        }
    }

    /**
     * CallbackObserver casts itself to this class to reach the callback and the holder for the
     * Disposable.
     */
    internal class CallbackObserverImpl<T>(
        val callback: HttpCallback<T>,
        val holder: Ref.ObjectRef<Disposable?>
    ) :
        CallbackObserver<T>()

    /**
     * 发送请求
     */
    final fun <T> request(
        observable: Observable<T>,
        callback: HttpCallback<T>,
        enableMock: Boolean
    ): Disposable? {
        if (!enabled) return null
        val holder =
            Ref.ObjectRef<Disposable?>()
        holder.element = null
        /**
         * Mock data is used only when both this call and the global enableMock flag allow it; a T
         * that is not Mockable gets no callback at all.
         */
        if (enableMock && HttpHelper.enableMock) {
            val t = callback.getT()
            if (t is Mockable) {
                callback.onSuccess(t.mock as T);
            }
        } else {
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        CallbackObserverImpl<T>(
                                callback,
                                holder
                        )
                )
            // RxJava calls onSubscribe before subscribe returns, so holder already holds the
            // Disposable here.
            return holder.element
        }
        return null
    }
}
