/*
 * Builds one ApiService the first time this object is accessed and exposes it as apis. Every
 * request passes through UrlManager's interceptor and has 10-second connect and read timeouts.
 * Bodies are converted with Gson, and calls return RxJava 2 types.
 */
package app.network.api

import app.log.UrlManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiClient {

    val apis: ApiService

    init {
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(UrlManager.getInstance().interceptor)
            .readTimeout(10L, TimeUnit.SECONDS)
            .connectTimeout(10L, TimeUnit.SECONDS)
            .build()
        apis = Retrofit.Builder()
            .baseUrl("https://api.example/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ApiService::class.java)
    }
}
