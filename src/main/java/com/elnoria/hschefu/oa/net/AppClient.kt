package com.elnoria.hschefu.oa.net

import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit of the face cloud service, at "face.cloud.url" of app.properties.
 */
object AppClient {

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
                .baseUrl(PropertyHelper.getProperties("face.cloud.url"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    @JvmStatic
    fun getInstance(): Retrofit = retrofit
}
