/*
 * Receives the result of the address-analysis request started by ClientHouseAuditWatcher. It
 * closes the loading dialog that ClientHouseDoOnSubscribe opened and, on success, writes the
 * returned zipCode into the client house code field.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

import android.widget.EditText

class ClientHouseAddressObserver(
        private val holder: ClientHouseAuditWatcher
) : TempObserver<Map<String, String>>() {

    override fun onSuccess(baseResponse: Map<String, String>) {
        LoadingDialog.hideLoadingDialog()

        // A missing zipCode key yields null, and setText(null) leaves the field empty.
        holder.activity.findViewById<EditText>(R.id.et_client_house_code).setText(baseResponse["zipCode"])
    }

    override fun onFailure(e: HttpException) {
        LoadingDialog.hideLoadingDialog()
    }
}
