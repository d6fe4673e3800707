/*
 * Builds Retrofit instances that share the OkHttp client from OkHttpFactory and decode bodies with
 * Gson. One overload takes its base URL from EnvironmentHelper and the other takes it from the
 * caller.
 */
package com.elnoria.hschefu.staff.api.remote;

import com.elnoria.hschefu.oa.framework.network.OkHttpFactory;
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p> Description: 网络客户端 </p>
 */
class NetClient {
    /**
     * 默认网络连接
     *
     * @return Retrofit
     */
    static Retrofit newRetrofit() {
        // Each call builds a fresh Retrofit, so the API address is read from EnvironmentHelper
        // again every time.
        return new Retrofit.Builder()
                .baseUrl(EnvironmentHelper.INSTANCE.getApiUrl())
                .client(OkHttpFactory.getInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 使用指定网址创建网络连接
     *
     * @param url 网址
     * @return Retrofit
     */
    static Retrofit newRetrofit(String url) {
        // Retrofit throws IllegalArgumentException for a url it cannot parse.
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(OkHttpFactory.getInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
