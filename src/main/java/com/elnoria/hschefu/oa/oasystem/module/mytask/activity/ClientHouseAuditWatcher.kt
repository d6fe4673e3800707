/*
 * Watches an address field and posts the entered text to the addressAnalysis endpoint, but only
 * while the activity's isNeedRequestCode flag is set. ClientHouseDoOnSubscribe shows the loading
 * dialog on subscription, and ClientHouseAddressObserver fills in the code field from the result.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.text.Editable
import android.text.TextWatcher

import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2

class ClientHouseAuditWatcher(
        val activity: OnlyImageDataActivity
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s.isNullOrEmpty()) {
            return
        }

        if (activity.isNeedRequestCode) {
            // The flag is cleared before posting, so later keystrokes send no further requests
            // until the activity sets it true again.
            activity.isNeedRequestCode = false

            val params = hashMapOf<String, String?>()
            params["address"] = s.toString()
            RxHttpPost2.getInstance().post("addressAnalysis", params)
                    .doOnSubscribe(ClientHouseDoOnSubscribe(this))
                    .subscribe(ClientHouseAddressObserver(this))
        }

    }
}
