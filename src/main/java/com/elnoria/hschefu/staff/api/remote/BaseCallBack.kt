/*
 * Turns Retrofit results into a fixed sequence of hooks that subclasses override. Each onResponse
 * or onFailure call starts with onStart and ends with onEnd, and the body is classified in
 * between. Resps bodies are routed by header.ret, BaseResponse2 bodies by their code string, and
 * any other body type reaches only onStart and onEnd. Messages and errors go through onShowMsg and
 * onShowErr, which show toasts by default.
 */
package com.elnoria.hschefu.staff.api.remote

import android.text.TextUtils
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.base.net.protocol.RespsHeader
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.LogoutEvent
import com.elnoria.hschefu.oa.oasystem.remote.transfer.BaseResponse2
import com.elnoria.hschefu.staff.AppManager
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class BaseCallBack<T> : Callback<T> {


    override fun onResponse(call: Call<T>, response: Response<T>?) {
        onStart()

        // A null response or a non-2xx status goes straight to onFailed. A successful response
        // with a null body calls no outcome hook at all.
        if (response != null && response.isSuccessful) {


            if (null != response.body() && response.body() is Resps<*>) {
                val resps = response.body() as Resps<*>

                val header = resps.header

                if (header.msg != null && header.msg.isNotEmpty()) {
                    // Only the first message is shown, and ret is passed along so that onShowMsg
                    // can decide whether to toast it. Adding "" turns a null element into the text
                    // "null".
                    onShowMsg(header.msg[0] + "", header.ret)
                }

                if (header.err != null && header.err.isNotEmpty()) {
                    // A null first error becomes the string "null" through the added "", and the
                    // default onShowErr replaces that with a generic message.
                    onShowErr(header.err[0] + "")
                }

                // A ret that matches none of the three constants calls no outcome hook, but onExt
                // below still runs.
                if (header.ret == RespsHeader.SUCCESS) {
                    response.body()?.let { onSuccess(it) }
                } else if (header.ret == RespsHeader.RETURN) {
                    onReturn()
                } else if (header.ret == RespsHeader.FAILURE) {
                    onFailed()
                }

                onExt(resps.ext)


            } else if (null != response.body() && response.body() is BaseResponse2<*>) {


                val bodyResponse = response.body() as BaseResponse2<*>
                var successCalled = false
                try {

                    // convertData runs only when code is empty, and it runs before code is
                    // compared with "0".
                    if (TextUtils.isEmpty(bodyResponse.code)) {
                        bodyResponse.convertData()
                    }

                    if (TextUtils.equals("0", bodyResponse.code)) {
                        successCalled = true
                        response.body()?.let { onSuccess(it) }
                    } else {
                        // Each listed code posts a LogoutEvent and then still falls through to the
                        // error toast and onFailed.
                        when (bodyResponse.code) {
                            "1002" -> EventBus.getDefault().post(LogoutEvent())
                            "1003" -> EventBus.getDefault().post(LogoutEvent())
                            "1007" -> EventBus.getDefault().post(LogoutEvent())
                            "1009" -> EventBus.getDefault().post(LogoutEvent())
                            "1013" -> EventBus.getDefault().post(LogoutEvent())
                            "1014" -> EventBus.getDefault().post(LogoutEvent())
                        }

                        onShowErr(
                                if (TextUtils.isEmpty(bodyResponse.msg)) "未知异常!!"
                                else bodyResponse.msg

                        )
                        onFailed()
                    }
                } catch (e: Exception) {
                    // An exception from convertData or from any hook, onSuccess included, ends
                    // here and is logged. onFailed is skipped once onSuccess has been reached. No toast is shown.
                    e.printStackTrace()
                    if (!successCalled) {
                        onFailed()
                    }
                }

            }

        } else {
            onFailed()
        }

        onEnd()
    }

    /**
     * The default shows a toast only when the ret value equals SUCCESS, FAILURE or ERROR. For any
     * other value, such as RETURN, the message is dropped.
     */
    open fun onShowMsg(msg: String, string: String = RespsHeader.SUCCESS) {
        if (string == RespsHeader.SUCCESS) {
            ToastUtil.showToast(msg)
        } else if (string == RespsHeader.FAILURE || string == RespsHeader.ERROR) {
            ToastUtil.showToast(msg)
        }
    }

    open fun onShowErr(err: String) {
        if (err == "null" || err == "") {
            ToastUtil.showToast("未知错误，请与管理员联系")
        } else {
            ToastUtil.showToast(err)
        }
    }

    open fun onStart() {}

    open fun onEnd() {}

    /**
     * 请求成功标志
     */
    open fun onSuccess(response: T) {}

    /**
     * 业务失败标志
     */
    open fun onFailed() {}

    /**
     * 请求成功，ret 为 RETURN 时跳转登录
     */
    open fun onReturn() {
        AppManager.instance.toLogin()
    }


    /**
     * Here onEnd runs before onFailed, whereas onResponse calls onFailed before onEnd.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        onStart()
        t.printStackTrace()
        ToastUtil.showToast("网络请求错误")
        onEnd()
        onFailed()
    }

    /**
     * Called with resps.ext only for Resps bodies, after the outcome hook for that response.
     */
    open fun onExt(ext: String?) {}

}
