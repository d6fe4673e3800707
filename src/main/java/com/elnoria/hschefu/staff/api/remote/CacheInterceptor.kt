/*
 * Switches each request to cache-only when the device reports no network, showing a toast every
 * time this happens. When the device is online, the request passes through unchanged.
 */
package com.elnoria.hschefu.staff.api.remote

import com.cydador.dt_ext.exlib.commons.Utils.isNetworkConnected
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.AppManager
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Description : 缓存拦截器
 */
class CacheInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain?): Response {

        var request = chain?.request()
        if (!isNetworkConnected(AppManager.instance)) {
            if (null != request) {
                // FORCE_CACHE makes OkHttp answer only from its cache. If there is no cached
                // entry, the call gets a 504 response instead of going to the network.
                request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build()
            }

            ToastUtil.showToast("暂无网络")


        }
        return chain!!.proceed(request!!)
    }
}
