/*
 * Shows the loading dialog, with empty text and the false flag, as soon as the startFace request
 * is subscribed; StartFaceObserver hides it again.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

// 发起面签时显示加载框
internal class StartFaceLoadingConsumer(private val outer: StartFaceClick) : Consumer<Disposable> {
    override fun accept(disposable: Disposable?) {
        LoadingDialog.showLoadingDialog(outer.activity, "", false)
    }
}
