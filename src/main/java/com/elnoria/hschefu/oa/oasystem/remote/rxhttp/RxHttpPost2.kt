package com.elnoria.hschefu.oa.oasystem.remote.rxhttp

import com.elnoria.hschefu.oa.framework.annotation.RetryAnno
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper
import com.elnoria.hschefu.oa.oasystem.remote.transfer.BaseResponse
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call

/**
 * Makes the app's server calls by the name of their method in TempApiService: the params are
 * posted as JSON, and the Observable gives the reply's data (no item when the reply has no data)
 * or fails with HttpException when the reply's code is not "0". Results arrive on the main thread.
 */
class RxHttpPost2 private constructor() {

    private val gson = Gson()

    /** Path prefix of the calls: "api" on a release build, none otherwise. */
    private val api: String
        get() = if (EnvironmentHelper.originEnvironment == "release") "api" else ""

    /** Calls method on the OA server of the current environment. */
    fun post(method: String, params: Any?): Observable<Any> =
            post(EnvironmentHelper.oaUrl, api, method, params)

    /** As post, typed for the caller. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("postTyped")
    fun <T> post(method: String, params: Any?): Observable<T> = post(method, params) as Observable<T>

    /** Calls method on the server at url, with path prefix pre. */
    fun post(url: String, pre: String, method: String, params: Any?): Observable<Any> {
        val service = TempRetrofitBuilder.create(url)
        val call = TempApiService::class.java.methods.first { it.name == method }
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(params ?: emptyMap<String, Any>()))
        var observable = call.invoke(service, body, pre) as Observable<*>
        if (call.isAnnotationPresent(RetryAnno::class.java)) {
            observable = observable.retry(1)
        }
        return observable
                .flatMap { reply ->
                    reply as BaseResponse<*>
                    when {
                        !reply.isSuccess -> Observable.error<Any>(HttpException(reply.code, reply.msg))
                        reply.data == null -> Observable.empty<Any>()
                        else -> Observable.just<Any>(reply.data)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /** As post(url, pre, method, params), typed for the caller. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("postTyped")
    fun <T> post(url: String, pre: String, method: String, params: Any?): Observable<T> =
            post(url, pre, method, params) as Observable<T>

    /** Downloads the file at url (a full address). */
    fun downloadFile(url: String): Call<ResponseBody> =
            TempRetrofitBuilder.create(EnvironmentHelper.oaUrl).downloadFile(url)

    companion object {
        private val instance = RxHttpPost2()

        @JvmStatic
        fun getInstance(): RxHttpPost2 = instance
    }
}
