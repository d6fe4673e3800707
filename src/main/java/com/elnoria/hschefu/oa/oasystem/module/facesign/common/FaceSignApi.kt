package com.elnoria.hschefu.oa.oasystem.module.facesign.common

import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2

import io.reactivex.Observable

object FaceSignApi {

    /**
     * Only the release environment adds the "api" path segment; every other environment passes an
     * empty string.
     */
    private var api = if (EnvironmentHelper.originEnvironment == "release") "api" else ""

    fun startQueueByQiNiu(businessId: String): Observable<Map<String, Any>> {
        val map = HashMap<String, Any>()
        // The business id is sent under the key lrId, the same key the socket messages use.
        map["lrId"] = businessId
        return RxHttpPost2.getInstance().post(EnvironmentHelper.faceUrl, api, "startQueueByQiNiu", map) as Observable<Map<String, Any>>
    }

    fun cancelQueueByQiNiu(businessId: String) {
        val map = HashMap<String, Any>()
        map["lrId"] = businessId
        // Fire and forget: result and errors are ignored
        RxHttpPost2.getInstance().post(EnvironmentHelper.faceUrl, api, "cancelQueueByQiNiu", map)
                .subscribe({
                }, {

                })
    }

}
