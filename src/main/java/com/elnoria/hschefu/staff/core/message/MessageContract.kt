/*
 * Declares the view-presenter pair for the message list. The presenter loads pages, and the view
 * receives them with an isadd flag and handles error, message and loading callbacks.
 */
package com.elnoria.hschefu.staff.core.message

import com.elnoria.hschefu.staff.base.BasePresenter
import com.elnoria.hschefu.staff.base.BaseView
import com.elnoria.hschefu.staff.bean.MsgBean
import com.elnoria.hschefu.staff.bean.even.MainEven

interface MessageContract {
    interface View : BaseView<Presenter> {
        /**
         * 绘制页面的数据
         */
        fun onListChanged(list: List<MsgBean>, isadd: Boolean)
        fun onNetError()
        fun onMessage(string: String)
        fun showPro(str: String?)
        fun dissMiss()

        fun initAct(mainEven: MainEven)
    }

    interface Presenter : BasePresenter {
        /**
         * With the default of false, MessageActivity replaces its list; with true, it appends to
         * it.
         */
        fun onListChanged(isadd: Boolean = false)
    }

}
