package com.elnoria.hschefu.oa.oasystem.remote.rxhttp

import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the TempApiService of a base URL (one Retrofit per URL, kept).
 */
object TempRetrofitBuilder {

    private const val SERVICE = "com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempApiService"

    private val client by lazy { OkHttpClient() }
    private val services = HashMap<String, Any>()

    /** The TempApiService of url. */
    @JvmStatic
    @Synchronized
    fun service(url: String): Any = services.getOrPut(url) {
        Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(Class.forName(SERVICE))
    }
}
