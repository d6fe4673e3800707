/*
 * Declares the contract between the main screen and its presenter: the presenter fetches profile
 * data, registers the push device and reads the image compression flag, while the view receives
 * info, messages and errors.
 */
package com.elnoria.hschefu.staff.core.main

import com.elnoria.hschefu.staff.base.BasePresenter
import com.elnoria.hschefu.staff.base.BaseView
import com.elnoria.hschefu.staff.bean.EeInfo

interface MainContract {

    interface View : BaseView<Presenter> {

        fun initLocation()

        fun showInfo(info: EeInfo)
        /**
         * 提示信息
         */
        fun onMessage(msg: String)

        /**
         * 错误信息
         */
        fun onError(msg: String)

    }

    interface Presenter : BasePresenter {
        /**
         * 获取个人信息
         */
        fun toGetInfo()

        /**
         * 绑定推送设备信息
         */
        fun commitDeviceToken()

        /** 是否压缩图片 */
        fun needCompress()

    }
}
