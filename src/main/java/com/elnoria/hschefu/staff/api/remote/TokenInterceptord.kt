/*
 * Adds a "token" header to every outgoing request. The value is read from PreUtils.loadToken at
 * the time each request is made.
 */
package com.elnoria.hschefu.staff.api.remote

import android.util.Log
import com.elnoria.hschefu.staff.utils.PreUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Token 拦截器
 **/
class TokenInterceptord : Interceptor {
    private val TAG = "respond"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Log.d(TAG, "开始添加token")

        return chain.proceed(
            request.newBuilder()
                .header("token", PreUtils.loadToken())
                .build()
        )
    }
}
