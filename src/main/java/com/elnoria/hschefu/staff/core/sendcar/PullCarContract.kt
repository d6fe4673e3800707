/*
 * Groups the view and presenter interfaces for saving and checking a car record: the presenter
 * exposes save and check actions, and the view receives progress, messages, errors and success or
 * failure callbacks.
 */
package com.elnoria.hschefu.staff.core.sendcar

import com.elnoria.hschefu.staff.base.BasePresenter
import com.elnoria.hschefu.staff.base.BaseView

interface PullCarContract {
    interface putBaseView {
        fun failure()
        fun success()
    }

    interface putView : BaseView<putPresenter>, putBaseView {

        fun showMessage(msg: String)

        fun showProgress(msg: String)

        fun showError(error: String)

        fun toSaveStaff(code: Int = 0)

        fun showImgNotUploadAll()

        fun isC(c: Boolean)
    }

    interface putPresenter : BasePresenter {
        fun toSave()
        fun toCheck()
    }

}
