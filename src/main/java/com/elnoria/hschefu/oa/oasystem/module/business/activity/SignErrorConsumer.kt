/*
 * Shared RxJava error handler for contract signing: closes the loading dialog and shows a failure
 * toast followed by the throwable's message, which prints as null when absent.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import io.reactivex.functions.Consumer

object SignErrorConsumer : Consumer<Throwable>{
    override fun accept(throwable: Throwable?) {
        LoadingDialog.hideLoadingDialog()
        ToastUtil.showToast("合同签署失败\n" + throwable?.message)
    }

}
