/*
 * Processes the vehicle-detail lookup for SendPrivateCarActivity. A single result with an empty
 * car_detail_name goes straight to act.toEditDetailName. Any other result opens a VinDialog and
 * posts a VinEven through AppManager with the list, the current VIN and the current selection. The
 * dialog listener either writes the chosen detail into act.bean or falls back to editing the last
 * entry. The progress dialog is dismissed on failure and at the end, and onEnd also clears
 * act.detailCall.
 */
package com.elnoria.hschefu.staff.core.sendcar

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.bean.car.VinCarBean
import com.elnoria.hschefu.staff.bean.even.VinEven
import retrofit2.Call

class GetDetailCallback internal constructor(private val act: SendPrivateCarActivity) : BaseCallBack<Resps<List<VinCarBean>>>() {

    override fun onShowMsg(msg: String, string: String) {
        // Empty messages are swallowed so the base class shows nothing for them.
        if (msg.isEmpty()) return
        else super.onShowMsg(msg, string)
    }

    override fun onSuccess(response: Resps<List<VinCarBean>>) {
        super.onSuccess(response)
        response.data?.let { it ->
            if (it.size == 1 && it[0].car_detail_name == "")
                act.toEditDetailName(it[0])
            else {
                val dialog: VinDialog = VinDialog.newInstance()
                dialog.show(act.supportFragmentManager, "title")
                AppManager.getInstance().post(VinEven(response.data, act.bean?.cst?.vin, VinCarBean(act.bean?.detailId, act.bean?.carDetailName)))
                dialog.setDialogListener(object : VinDialog.DialogListener {

                    override fun isOK(data: VinCarBean?) {
                        act.bean?.carDetailName = data?.car_detail_name
                        act.bean?.detailId = data?.car_detail_id
                        // Only the row at act.position is refreshed, so that position must point
                        // at the detail-name row.
                        act.mustAdapter?.notifyItemChanged(act.position)
                        dialog.dismiss()
                    }

                    override fun isError() {
                        dialog.dismiss()
                        val last = response.data?.lastOrNull()
                        // The last entry is null when the list is empty; true is passed as the
                        // second argument.
                        act.toEditDetailName(last, true)
                    }
                })

            }
        }
    }

    override fun onFailure(call: Call<Resps<List<VinCarBean>>>, t: Throwable) {
        act.proDialogDismiss()
        super.onFailure(call, t)
    }

    override fun onEnd() {
        super.onEnd()
        act.proDialogDismiss()
        act.detailCall = null
    }

}
