/*
 * Runs when the address request is subscribed and shows a loading dialog over the watcher's
 * activity; ClientHouseAddressObserver hides it again on success or failure.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ClientHouseDoOnSubscribe(
        private val holder: ClientHouseAuditWatcher
) : Consumer<Disposable> {

    override fun accept(disposable: Disposable) {
        LoadingDialog.showLoadingDialog(holder.activity, "", false)
    }

}
