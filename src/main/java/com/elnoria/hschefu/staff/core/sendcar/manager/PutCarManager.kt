/*
 * Validates a car listing held in a PullCar and sends it to the server to be created, edited or
 * submitted for audit, reporting every outcome through an optional PullCarContract.putView.
 * firstCheckCarInfo checks the fields in a fixed order and stops at the first failure, showing a
 * message and returning false. It also rebuilds labels from the two flags and carImgs from
 * PullManager's list. putCar sends the object unchanged, so its images and labels are the ones
 * firstCheckCarInfo last set. All three network methods disable the view with isC(false), show
 * progress, and re-enable it with isC(true) in onEnd.
 */
package com.elnoria.hschefu.staff.core.sendcar.manager

import android.util.Log

import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.base.isNetworkConnected
import com.elnoria.hschefu.staff.bean.PullCar
import com.elnoria.hschefu.staff.core.sendcar.PullCarContract
import com.elnoria.hschefu.staff.utils.OSSUtil
import com.elnoria.hschefu.staff.utils.PullManager
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.utils.TimeUtils

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info

import retrofit2.Call

object PutCarManager : AnkoLogger {
    /**
     * 第一次校验
     */
    fun firstCheckCarInfo(b: PullCar, view: PullCarContract.putView?): Boolean {
        // Both lists are cleared on entry, so repeated checks never pile up images, and an early
        // return leaves them empty.
        b.carImgs = arrayListOf()
        b.labels = arrayListOf()

        // When offline, the view gets toSaveStaff() with no argument before any field is checked.
        if (!isNetworkConnected(AppManager.instance)) {
            view?.toSaveStaff()
            return false
        }


        if (!StringUtils.isPhone(b.mobile)) {
            view?.showMessage("请输入正确的电话号码")
            return false
        }

        // The labels are rebuilt from the flags, for example both flags true gives ["C", "J"].
        b.labels = arrayListOf()
        if (b.laber_C) {
            b.labels?.add("C")
        }
        if (b.laber_j) {
            b.labels?.add("J")
        }
        if (b.city.isNullOrEmpty()) {
            view?.showMessage("请输入车辆所在地")
            return false
        }

        // The owner name is optional, because an empty string matches "^$"; otherwise it must be
        // 0–50 CJK characters, Latin letters or digits.
        if (!StringUtils.Regular(b.ownerName, "^$|^[\u4e00-\u9fa5A-Za-z0-9]{0,50}$")) {
            view?.showMessage("请输入正确的车主姓名")
            return false
        }
        if (b.detailId.isNullOrEmpty()) {
            view?.showMessage("请选择正确的车辆名称")
            return false
        }

        if (b.regDate == null) {
            view?.showMessage("上牌时间不能为空")
            return false
        }
        // The difference is zero or negative when the registration date is today or later than
        // now, and such dates are rejected.
        val dateToStamp = TimeUtils.dateToStamp(b.regDate, "yyyy-MM-dd")
        val time =
            System.currentTimeMillis() - dateToStamp
        if (time <= 0) {
            view?.showMessage("上牌时间不能比当前日期更晚")
            return false
        }

        // The mileage is required and the exact string "0" is rejected, but a value such as "00"
        // passes this check.
        if (StringUtils.isEmpty(b.mileage) || b.mileage == "0") {
            view?.showMessage("请输入正确的行驶里程数")
            return false
        }

        // The plate number is optional and is validated only when it is non-empty.
        if (!StringUtils.isEmpty(b.lpn) && !StringUtils.isLpn(b.lpn)) {
            Log.e("putcarmanager", b.lpn)
            view?.showMessage("请输入正确的车牌号")
            return false
        }

        // A VIN, if given, must be exactly 17 letters or digits.
        if (!StringUtils.isEmpty(b.vin) && !StringUtils.Regular(b.vin, "^$|^[a-zA-Z0-9]{17}$")) {
            view?.showMessage("请输入正确的车架号")
            return false
        }

        // A price, if given, must be 1–9 digits with no leading zero, so "12000" passes and "0120"
        // fails.
        if ((!StringUtils.isEmpty(b.vendorPrice) && !StringUtils.Regular(
                b.vendorPrice,
                "^$|^[1-9]\\d{0,8}$"
            )) || b.vendorPrice == "0"
        ) {
            view?.showMessage("请输入正确的价格")
            return false

        }

        if ((!StringUtils.isEmpty(b.price) && !StringUtils.Regular(
                b.price,
                "^$|^[1-9]\\d{0,8}$"
            )) || b.price == "0"
        ) {
            view?.showMessage("请输入正确的价格")
            return false

        }

        // The transfer count accepts "0" or 1–99 with no leading zero, so "05" fails.
        if (!StringUtils.isEmpty(b.transferTimes) && !StringUtils.Regular(
                b.transferTimes,
                "^$|^[1-9]\\d{0,1}$|^0$"
            )
        ) {
            view?.showMessage("请输入正确的过户次数")
            return false
        }

        // If ListBean is null, no images are added and the check still returns true.
        PullManager.manager()?.ListBean()?.forEach {
            if (it.isUpdate == 500) {
                view?.showImgNotUploadAll()
                // This labelled return leaves firstCheckCarInfo itself, not just the lambda, so
                // one image still uploading fails the whole check.
                return@firstCheckCarInfo false
            }
            // An "其他" slot with no image is skipped; return@forEach moves on to the next item.
            if (it.type == "其他" && it.img == null) {
                return@forEach
            }
            b.carImgs.add(it)

        }
        return true
    }

    fun putCar(b: PullCar, view: PullCarContract.putView?) {

        view?.isC(false)
        view?.showProgress("正在上传车辆信息，请不要关闭App")

        ApiService.getInstance()
            .putCAR(b)
            .enqueue(object : BaseCallBack<Resps<String?>>() {
                // A transport failure shows the error, then falls back to the same toSaveStaff()
                // path as being offline.
                override fun onFailure(call: Call<Resps<String?>>, t: Throwable) {
                    super.onFailure(call, t)
                    view?.showError(t.toString())
                    view?.toSaveStaff()
                }

                override fun onShowMsg(msg: String, string: String) {

                    view?.showMessage(msg)
                }

                // A server error takes the toSaveStaff(1) path, unlike a transport failure.
                override fun onShowErr(err: String) {
                    super.onShowErr(err)
                    view?.toSaveStaff(1)
                }


                override fun onSuccess(response: Resps<String?>) {
                    super.onSuccess(response)
                    // Only ret "S" counts as success; any other ret, including a missing header,
                    // goes to toSaveStaff(1).
                    if (response.header?.ret == "S") {
                        view?.success()
                    } else {
                        view?.toSaveStaff(1)
                    }

                }

                override fun onEnd() {
                    view?.isC(true)
                }
            })

    }

    /**
     * 编辑修改
     */
    fun modifyCar(b: PullCar, view: PullCarContract.putView?) {

        view?.isC(false)
        view?.showProgress("正在上传车辆信息，请不要关闭App")
        // This matches putCar but does not override onShowErr, so the base callback alone handles
        // server errors.
        ApiService.getInstance().putModify(b)
            .enqueue(object : BaseCallBack<Resps<String?>>() {
                override fun onSuccess(response: Resps<String?>) {
                    super.onSuccess(response)
                    if (response.header?.ret == "S") {
                        view?.success()
                    } else {
                        view?.toSaveStaff(1)
                    }

                }

                override fun onFailure(call: Call<Resps<String?>>, t: Throwable) {
                    super.onFailure(call, t)
                    view?.showError(t.toString())
                    view?.toSaveStaff()
                }

                override fun onShowMsg(msg: String, string: String) {
                    view?.showMessage(msg)
                }

                override fun onEnd() {
                    view?.isC(true)
                }


            })


    }

    /**
     * 审核
     */
    fun toCheckCar(b: PullCar, view: PullCarContract.putView?) {

        // Only null is checked here, so empty strings pass and are left for the server to judge.
        if (b.certExpire == null
            || b.liabilityExpire == null
            || b.regDate == null
            || b.vin == null
            || b.color == null
            || b.mileage == null
            || b.price == null
            || b.ownerLabel == null
            || b.vendorPrice == null

        ) {
            view?.showMessage("请完善车辆信息")
            return
        }
        view?.isC(false)
        view?.showProgress("正在上传车辆信息，请不要关闭App")
        info(b.toString())
        // A null OSSUtil instance and false both count as not yet uploaded.
        if (OSSUtil.instance()?.allImgIsUpload() == true) {
            ApiService.getInstance().audit(b)
                .enqueue(object : BaseCallBack<Resps<String?>>() {
                    override fun onFailure(call: Call<Resps<String?>>, t: Throwable) {
                        super.onFailure(call, t)
                        view?.showError(t.toString())
                        view?.toSaveStaff()
                    }

                    override fun onShowMsg(msg: String, string: String) {

                        view?.showMessage(msg)

                    }

                    override fun onSuccess(response: Resps<String?>) {
                        super.onSuccess(response)
                        if (response.header?.ret == "S") {
                            view?.success()
                        } else {
                            view?.toSaveStaff(1)
                        }

                    }

                    override fun onEnd() {
                        view?.isC(true)
                    }


                })
        } else {
            // No request is sent on this path, so the view is re-enabled here instead of in onEnd.
            view?.isC(true)
            view?.showMessage("图片正在上传中，请稍后……")
        }

    }


}
