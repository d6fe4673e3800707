/*
 * Handles the server's answer to a VIN check started from SendPrivateCarActivity. A SUCCESS reply
 * stores the checked VIN in the activity's bean and re-enables editing. An ERROR reply whose first
 * message contains "已存在" shows one of two dialogs. Which dialog depends on the last character of
 * ext: with "P" the user can open that car's card, otherwise only a notice is shown.
 * act.checkVinCall is set back to null on failure and at the end of every response path.
 */
package com.elnoria.hschefu.staff.core.sendcar

import android.content.Intent
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.base.net.protocol.RespsHeader
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.bean.api.CheckVinPostBean
import com.elnoria.hschefu.staff.core.detail.car.CarCardActivity
import com.elnoria.hschefu.staff.widget.IOSSingleButtonDialog
import com.elnoria.hschefu.staff.widget.IOSTextDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckVinCallback internal constructor(private val act: SendPrivateCarActivity, private val vinPostBean: CheckVinPostBean) : Callback<Resps<Any>> {

    override fun onFailure(call: Call<Resps<Any>>?, t: Throwable?) {
        act.checkVinCall = null
    }

    override fun onResponse(call: Call<Resps<Any>>?, response: Response<Resps<Any>>?) {
        // A null response, a null body or a ret other than SUCCESS or ERROR changes nothing on
        // screen and only clears the pending call below.
        if (response != null) {
            response.body()?.let { body ->
                if (body is Resps<*>) {
                    when (body.header.ret) {
                        RespsHeader.SUCCESS -> {
                            ToastUtil.showToast("该车架号可以使用")
                            // If bean or cst is null the VIN is silently not stored, but
                            // canEditItem(true) still runs.
                            act.bean?.cst?.vin = vinPostBean.vin
                            act.canEditItem(true)
                        }
                        RespsHeader.ERROR -> {
                            val _msg = body.header.msg[0]
                            // takeLast(1) yields the final character as a String, e.g. ext "AP"
                            // gives "P"; an empty ext gives "" and leads to the single-button
                            // dialog.
                            val _stat = body.ext.takeLast(1)
                            if (_msg.contains("已存在")) {
                                if (_stat == "P") {
                                    // The cancel button is the one that navigates to the existing
                                    // car; the confirm button has no listener set here.
                                    IOSTextDialog.Builder(act)
                                            .setContentText("该车已上传至平台！")
                                            .setConfirmText("我知道了")
                                            .setCancelText("前往查看")
                                            .setCancelListener {
                                                // the car id sits between the last ';' and the final two characters of the message
                                                val id = _msg.substring(_msg.lastIndexOf(";") + 1, _msg.length - 2)
                                                // The extracted id and the type value 5 are handed
                                                // to CarCardActivity as extras.
                                                act.startActivity(Intent(act, CarCardActivity::class.java)
                                                        .putExtra("carId", id)
                                                        .putExtra("type", 5))
                                            }.create().show()
                                } else {
                                    IOSSingleButtonDialog.Builder(act)
                                            .setContentText("该车已上传至平台！")
                                            .setConfirmText("我知道了")
                                            .create().show()
                                }
                            }
                        }
                    }
                }
            }
        }
        act.checkVinCall = null
    }
}
