package com.elnoria.hschefu.oa.oasystem.remote.rxhttp

import com.elnoria.hschefu.oa.framework.network.AbstractRetrofitBuilder
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper

/**
 * Builds the TempApiService of a base URL over the shared OkHttp client; the one of the OA URL of
 * the current environment is kept until the environment changes.
 */
object TempRetrofitBuilder : AbstractRetrofitBuilder() {

    override fun getBaseUrl(): String = EnvironmentHelper.oaUrl

    /** The TempApiService of url. */
    @JvmStatic
    fun create(url: String): TempApiService {
        val retrofit = if (url == baseUrl) retrofitInstance else createRetrofit(url)
        return retrofit.create(TempApiService::class.java)
    }
}
