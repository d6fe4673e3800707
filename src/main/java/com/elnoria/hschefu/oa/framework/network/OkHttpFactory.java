/*
 * Lazily builds and hands out one OkHttpClient, shared by the Retrofit instances built in this
 * package. The client uses one timeout for connect, read and write, passes traffic through Stetho
 * and Pandora, and stamps every request with a token and device headers. resetHttpClient drops the
 * cached client so the next getInstance call builds a fresh one.
 */
package com.elnoria.hschefu.oa.framework.network;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.framework.local.Content;
import com.elnoria.hschefu.oa.framework.utils.LogUtil;
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil;
import com.elnoria.hschefu.oa.oasystem.utils.DeviceUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import tech.linjiang.pandora.Pandora;

/**
 * OKhttp工具类 单例
 */
 
public class OkHttpFactory {
    private static OkHttpClient mOkHttpClient;

    private OkHttpFactory() {
    }


    public static OkHttpClient getInstance() {
        synchronized (OkHttpFactory.class) {
            if (null == mOkHttpClient) {

                    // The three timeouts take the same value, in seconds.
                    OkHttpClient.Builder mHttpClientBuilder = new OkHttpClient.Builder()
                            .writeTimeout(Content.ConnectionTime.COMMON_TIME_OUT, TimeUnit.SECONDS)
                            .readTimeout(Content.ConnectionTime.COMMON_TIME_OUT, TimeUnit.SECONDS)
                            .connectTimeout(Content.ConnectionTime.COMMON_TIME_OUT, TimeUnit.SECONDS)
                            .addNetworkInterceptor(new StethoInterceptor());

                    // Application interceptors run in the order added, so Pandora sees each
                    // request before the header interceptor adds headers, while the Stetho network
                    // interceptor runs after both and sees the final headers.
                    mHttpClientBuilder.addInterceptor(Pandora.get().getInterceptor());
                    //添加拦截器
                    Interceptor headerInterceptor = getHeaderInterceptor();
                    // getHeaderInterceptor returns null only from its catch branch; the client is
                    // then built without the added headers.
                    if (headerInterceptor != null) {
                        mHttpClientBuilder.addInterceptor(headerInterceptor);
                    }

                mOkHttpClient = mHttpClientBuilder.build();


            }
            return mOkHttpClient;
        }
    }


    /**
     * 重置 okHttpClient
     */
    public static void resetHttpClient() {
        // Not synchronized, and Retrofit objects built earlier keep the client they were created
        // with.
        mOkHttpClient = null;
    }

    /**
     * @return 返回的是header拦截器
     * 拦截设置token
     */
    private static Interceptor getHeaderInterceptor() {

        try {

            return chain -> {

                final Request originalRequest = chain.request();

                // Runs once per request and logs the URL before any headers are added.
                LogUtil.i("网络请求地址：" + originalRequest.url());

                // Values are read on every request, so a new token or network state applies
                // without rebuilding the client; addHeader appends, so a header the request
                // already carries stays alongside the new one.
                Request request = originalRequest
                        .newBuilder()
                        .addHeader("token", SharedPreferenceUtil.loadToken())
                        .addHeader("APP_TYPE", "ANDROID")
                        .addHeader("APP_VER", DeviceUtil.getVerName(BaseApplication.Companion.getInstance()))
                        .addHeader("phoneModel", android.os.Build.MODEL)  // 手机型号
                        .addHeader("osAndVersion", android.os.Build.BRAND + "--" + android.os.Build.VERSION.RELEASE) // 手机系统版本
                        .addHeader("network", DeviceUtil.getCurrentNetTypeName(BaseApplication.Companion.getInstance()))
                        .addHeader("flightMode", DeviceUtil.isAirplaneModeOn(BaseApplication.Companion.getInstance()) ?"yes":"no")
                        .build();
                // The rebuilt request, not the original, continues down the chain.
                return chain.proceed(request);
            };


        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }
}
