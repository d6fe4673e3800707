/*
 * Sends main-screen startup requests through ApiService with BaseCallBack handlers, and each
 * method checks connectivity first. toGetInfo merges the returned user into the locally stored
 * user. commitDeviceToken fires a request whose response is left to the base callback.
 * needCompress sets a global compression flag from server config.
 */
package com.elnoria.hschefu.staff.core.main

import android.text.TextUtils
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.BeanUtil
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.oasystem.context.UserManager
import com.elnoria.hschefu.oa.oasystem.model.vo.User
import com.elnoria.hschefu.oa.oasystem.remote.transfer.BaseResponse2
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.isNetworkConnected

class MainPresenter(val view: MainContract.View?) : MainContract.Presenter {

    override fun toGetInfo() {

        if (!AppManager.getInstance().isNetworkConnected()) {
            view?.onMessage("请链接网络")
        }
        val call = ApiService.getInstance().getUserInfo()
        call.enqueue(object : BaseCallBack<BaseResponse2<User>>() {
            override fun onSuccess(response: BaseResponse2<User>) {
                super.onSuccess(response)
                // A response without data leaves the stored user unchanged.
                if (null == response.data)
                    return
                val user: User? = UserManager.getUser()
                // With no stored user, the new user is given the token kept in SharedPreferences
                // before saving; otherwise the response fields are copied onto the existing user
                // object, and that object is saved.
                if (null == user) {
                    response.data.token = SharedPreferenceUtil.loadToken()
                    UserManager.saveUser(response.data)
                } else {
                    BeanUtil.beanCopy(response.data, user)
                    UserManager.saveUser(user)
                }


            }
        })

    }

    override fun commitDeviceToken() {


        if (!AppManager.getInstance().isNetworkConnected()) {
            view?.onMessage("请链接网络")
        }
        val call = ApiService.getInstance().relaDevice()
        call.enqueue(object : BaseCallBack<BaseResponse2<Any>>() {

        })
    }


    /**
     * 判断是否压缩图片
     */
    override fun needCompress() {

        if (!AppManager.getInstance().isNetworkConnected()) {
            return
        }

        val call = ApiService.getInstance().sysValue
        call.enqueue(object : BaseCallBack<BaseResponse2<HashMap<String, String>>>() {
            override fun onSuccess(response: BaseResponse2<HashMap<String, String>>) {
                super.onSuccess(response)
                try {
                    // Only the string "1" under sysValue turns compression on, and any other value
                    // or a missing key turns it off. A null data map throws into the catch, which
                    // leaves the flag as it was.
                    SystemConfig.needCompress = TextUtils.equals("1", response.data.get("sysValue"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
        })
    }
}
