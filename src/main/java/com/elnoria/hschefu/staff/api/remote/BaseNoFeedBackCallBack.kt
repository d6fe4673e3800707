/*
 * Reacts only to Resps bodies and shows no toasts. A SUCCESS ret calls onSuccess, while an ERROR
 * ret or any transport failure calls onEnd. Every other case calls no hook at all.
 */
package com.elnoria.hschefu.staff.api.remote

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.base.net.protocol.RespsHeader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Description : 不需要响应错误的
 */
open abstract class BaseNoFeedBackCallBack<T> : Callback<T> {


    override fun onResponse(call: Call<T>, response: Response<T>?) {

        if (null != response && null != response.body() && response.body() is Resps<*>) {
            val header = (response.body() as Resps<*>).header
            // onEnd is not called after onSuccess, so a subclass that needs cleanup on success
            // must do it inside onSuccess.
            if (header.ret == RespsHeader.SUCCESS) {
                response.body()?.let { onSuccess(it) }
            } else if (header.ret == RespsHeader.ERROR) {
                onEnd()
            }
        }

    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        onEnd()
    }


    open fun onEnd() {}

    open fun onSuccess(response: T) {}


}
