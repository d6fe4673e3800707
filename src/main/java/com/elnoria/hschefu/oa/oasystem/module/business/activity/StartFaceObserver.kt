/*
 * Handles the startFace reply. On success it fetches the interview people with getFaceInfo, stores
 * them on the activity, then calls startVideoVerify. When that call succeeds, it shows the network
 * speed test dialog. Each stage hides the loading dialog before it shows a result or an error
 * toast.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.support.v4.app.FragmentTransaction
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.SpeedTestDialogFragment

// 发起面签
internal class StartFaceObserver(private val outer: StartFaceClick) : TempObserver<String>() {
    override fun onSuccess(response: String?) {

        // The dialog from StartFaceLoadingConsumer is hidden first; the chained request below
        // shows it again when it is subscribed.
        LoadingDialog.hideLoadingDialog()
        //发起面签信息成功
        RxHttpPost2.getInstance().post<List<FacePeople>>("getFaceInfo", mapOf("lrId" to outer.businessDetailVo.lId))
                //发起面签信息成功，query face info，发起网络测试
                .flatMap { faces: List<FacePeople> ->
                    outer.activity.facePeoples = faces
                    val post = RxHttpPost2.getInstance().post("startVideoVerify", mapOf("lId" to outer.businessDetailVo.lId))
                    return@flatMap post
                }
                .doOnSubscribe { LoadingDialog.showLoadingDialog(outer.activity, "", false) }
                .subscribe(object : TempObserver<String>() {
                    override fun onSuccess(response: String?) {
                        LoadingDialog.hideLoadingDialog()
                        val fragment = SpeedTestDialogFragment()
                        val transaction = outer.activity.supportFragmentManager.beginTransaction()
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        fragment.show(transaction, "check network")
                    }

                    // Failures from getFaceInfo and from startVideoVerify both arrive here,
                    // because flatMap passes errors downstream.
                    override fun onFailure(e: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast(e.message)
                    }
                })
    }

    override fun onFailure(e: HttpException) {
        LoadingDialog.hideLoadingDialog()
        ToastUtil.showToast(e.message)
    }

}
