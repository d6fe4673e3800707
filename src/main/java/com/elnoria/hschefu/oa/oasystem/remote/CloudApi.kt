package com.elnoria.hschefu.oa.oasystem.remote

import com.elnoria.hschefu.oa.oasystem.model.FaceCheckResponse
import com.elnoria.hschefu.oa.oasystem.model.FaceCompareBean
import com.elnoria.hschefu.oa.oasystem.model.LiveFaceRequest

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * The face cloud service (FaceCompareUtil): checks a live photo, then compares it with the ID
 * card's photo.
 */
interface CloudApi {

    @POST("situ-identity/v2/image/check-package")
    fun check(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): Call<FaceCheckResponse>

    @POST("situ-identity/v2/id-verify/image-compare")
    fun compare(@HeaderMap headers: Map<String, String>, @Body request: LiveFaceRequest): Call<FaceCompareBean>
}
