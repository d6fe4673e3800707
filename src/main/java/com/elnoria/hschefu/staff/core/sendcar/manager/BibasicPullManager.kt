/*
 * Checks locally saved stores and cars, uploads them through ApiService, and builds car photo slot
 * lists from the default photo types. The id-based entry points load a record from DBManager and
 * pass it to upLoadStore or uploadCar. Those check the network through AppManager's current
 * activity, default reqType, run a chain of field checks, and enqueue the request. When a response
 * header reports SUCCESS, the local record is deleted and view.success() runs; every other outcome
 * calls view.failure(). defaultIma is read once and shared by defaultSize and both getCarImgList
 * overloads.
 */
package com.elnoria.hschefu.staff.core.sendcar.manager

import android.content.Context
import com.cydador.dt_ext.exlib.commons.Utils.isNetworkConnected
import com.cydador.dt_ext.exlib.commons.Utils.notParity
import com.cydador.dt_ext.exlib.commons.Utils.parity
import com.cydador.dt_ext.exlib.commons.Utils.parityEmpty
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.base.net.protocol.RespsHeader
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.bean.CarImgBean
import com.elnoria.hschefu.staff.bean.car.Car
import com.elnoria.hschefu.staff.bean.store.StoreListBean
import com.elnoria.hschefu.staff.core.sendcar.PullCarContract
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.db.DBManager
import com.elnoria.hschefu.staff.utils.TimeUtils
import retrofit2.Call

object BibasicPullManager {
    /**
     * Loaded from DBDict on first use of the object and never reassigned here, so all photo lists
     * are built from that one snapshot.
     */
    private var defaultIma = DBDict.getInstance(AppManager.getInstance()).loadCarImgType();

    fun uploadStore(id: String, view: PullCarContract.putBaseView?) {
        // A missing record only shows a toast and returns, so the view gets neither success nor
        // failure.
        val bean: StoreListBean = DBManager.getInstance(AppManager.getInstance()).loadStooreById(id) ?: kotlin.run {
            ToastUtil.showToast("没有获取门店信息")
            return
        }
            upLoadStore(bean, view)
    }

    fun upLoadStore(storeListBean: StoreListBean, view: PullCarContract.putBaseView?) {
        // The same activity serves as the network-check context and later as the context for
        // deleting the store in the callback.
        val act = AppManager.getInstance().act
        if (act == null || !act.isNetworkConnected()) {
            ToastUtil.showToast("网络错误")
            view?.failure()
            return
        }
        if (checkStore(storeListBean)) {
            // The bean itself is changed before sending, so the default of 1 stays on the caller's
            // object.
            if (storeListBean.reqType == null) {
                storeListBean.reqType = 1
            }
            ApiService.getInstance().saveStore(storeListBean).enqueue(object : BaseCallBack<Resps<String>>() {
                override fun onSuccess(response: Resps<String>) {
                    super.onSuccess(response)
                    val header = response.header
                    if (header.ret == RespsHeader.SUCCESS) {
                        // The local store is deleted and view.success() runs only when ret is
                        // SUCCESS; a refusal reaches onFailed or onShowErr, which report failure.
                        DBManager.getInstance(act).delStore(storeListBean.id)
                        view?.success()
                    }
                }

                override fun onFailed() {
                    view?.failure()
                }

                override fun onShowErr(err: String) {
                    super.onShowErr(err)
                    view?.failure()
                }
                // Each of the three error callbacks ends in view.failure(), so the view hears of a
                // failed call whichever path reports it.
                override fun onFailure(call: Call<Resps<String>>, t: Throwable) {
                    super.onFailure(call, t)
                    view?.failure()
                }
            })
        } else {
            view?.failure()
        }
    }

    private fun checkStore(bean: StoreListBean): Boolean {
        val act = AppManager.getInstance().act
        // The && chain stops at the first check that returns false, so only that check runs for
        // its message. The mobile pattern accepts an empty string or "1" plus ten digits, for
        // example "13800000000". One special-character class is shared by the contact name,
        // address, post and store name checks.
        return (parityEmpty(bean.imgs, act, "门店照片不能为空")
                && parityEmpty(bean.adMobile, act, "联系人手机号不能为空")
                && parity(bean.adMobile, act, "^\$|^1\\d{10}\$", "联系人手机号不正确")
                && notParity(bean.adName, act, "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]", "联系人不能输入特殊字符", "联系人不能为空")
                && parityEmpty(bean.city, act, "城市不能为空")
                && notParity(bean.addr, act, "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]", "详细地址不能输入特殊字符", "详细地址不能为空")
                && notParity(bean.adPost, act, "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]", "联系人职位不能输入特殊字符", "联系人职位不能为空")
                && parityEmpty(bean.isHc, act, "需要确认是否有实体店")
                && notParity(bean.name, act, "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]", "门店名字不能输入特殊字符", "门店名字不能为空")
                && parityEmpty(bean.bazaarId, act, "门店所属市场不能为空"))
    }

    /**
     * 重新上传(更新)车辆
     *
     * @param id   车辆id
     */
    fun uploadCar(id: String, view: PullCarContract.putBaseView?) {
        // As with stores, an unknown id ends with a toast and no view callback.
        val car: Car = DBManager.getInstance(AppManager.getInstance()).loadCarByCarId(id) ?: kotlin.run {
            ToastUtil.showToast("没有获取车辆信息")
            return
        }
        uploadCar(car, view)
    }

    /**
     * A null bean skips the reqType default and falls through to the final else branch.
     */
    fun uploadCar(bean: Car?, view: PullCarContract.putBaseView?) {
        val act = AppManager.getInstance().act
        if (act == null || !act.isNetworkConnected()) {
            ToastUtil.showToast("网络错误")
            view?.failure()
            return
        }
        if (bean != null && bean.reqType == null) {
            bean.reqType = 1
        }

        // belongType 1 is validated as a store car and 0 as a private car. A null bean or any
        // other type shows a toast and reports failure.
        if (bean != null && bean.belongType == 1) {
            if (checkStoreCar(bean)) {
                upload(bean, view)
            } else {
                view?.failure()
            }
        } else if (bean != null && bean.belongType == 0) {
            if (checkPrivateCar(bean)) {
                upload(bean, view)
            } else {
                view?.failure()
            }
        } else {
            ToastUtil.showToast("没有上传信息")
            view?.failure()
        }
    }

    /**
     * The delete uses the application instance as context and removes the car by bean.id only
     * after a SUCCESS header.
     */
    private fun upload(bean: Car, view: PullCarContract.putBaseView?) {
        ApiService.getInstance().putCAR(bean).enqueue(object : BaseCallBack<Resps<String>>() {
            override fun onSuccess(response: Resps<String>) {
                super.onSuccess(response)
                val header = response.header
                if (header.ret == RespsHeader.SUCCESS) {
                    DBManager.getInstance(AppManager.getInstance()).delCarSave(bean.id)
                    view?.success()
                }
            }
            override fun onFailed() {
                view?.failure()
            }
            override fun onShowErr(err: String) {
                super.onShowErr(err)
                view?.failure()
            }
            override fun onFailure(call: Call<Resps<String>>, t: Throwable) {
                super.onFailure(call, t)
                view?.failure()
            }
        })
    }

    private fun checkStoreCar(bean: Car): Boolean {
        val act = AppManager.getInstance().act
        // The plate is trimmed and uppercased in place before any check, so " ab12345 " becomes
        // "AB12345" even if validation later fails.
        bean.cst?.lpn = bean.cst?.lpn?.trim()?.toUpperCase()
        // VIN must be empty or exactly 17 letters or digits. Mileage and price must be empty or
        // 1–9 digits with no leading zero, so "120000" passes and "0" or "0800" fails.
        return parityEmpty(bean.carInfo.certExpire, act, "年检到期日不能为空")
                && parityEmpty(bean.carInfo.liabilityExpire, act, "交强险到期日不能为空")
                && parity(bean.cst.vin, act, "^\$|^[a-zA-Z0-9]{17}\$", "请输入正确的车架号")
                && parityEmpty(bean.detailId, act, "车型选择错误")
                && parityEmpty(bean.city, act, "城市选择不正确")
                && parityEmpty(bean.mileage, act, "行驶里程数不能为空")
                && parity(bean.mileage, act, "^\$|^[1-9]\\d{0,8}\$", "行驶里程数不能为空")
                && parityEmpty(bean.color, act, "车辆颜色不能为空")
                && parity(bean.price, act, "^\$|^[1-9]\\d{0,8}\$", "车主期望价格不能为空")
                && notParity(bean.storeId, act, "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]", "车商不能输入特殊字符", "车商不能为空")
                && checkRegTime(bean.regDate) && checkPriceNotBelowMinPrice(bean, act) && checkMinPrice(bean, act)
                // 车牌号为空时不校验
                && (if (bean.cst.lpn != null && !bean.cst.lpn.isBlank()) {
                    // The accepted plate is seven characters: one CJK character, one letter, then
                    // five letters or digits.
                    parity(bean.cst?.lpn, act, "^\$|^[\u4E00-\u9FA5]{1}[a-zA-Z]{1}[a-zA-Z0-9]{5}\$", "请输入正确的车牌号")
                } else {
                    true
                })
    }

    private fun checkPrivateCar(bean: Car): Boolean {
        val act = AppManager.getInstance().act
        // A price of exactly "0" is refused here with a toast, before any normalization or chained
        // checks.
        if (bean.price == "0") {
            ToastUtil.showToast("车主期望价格不能为空")
            return false
        }
        bean.cst?.lpn = bean.cst?.lpn?.trim()?.toUpperCase()
        // Unlike the store-car chain, this one also requires owner name and mobile and always
        // checks the plate. The plate pattern has no empty alternative, and its letter classes are
        // uppercase only, so the uppercasing above lets lowercase input pass.
        return (parityEmpty(bean.carInfo?.certExpire, act, "年检到期日不能为空")
                && parityEmpty(bean.carInfo?.liabilityExpire, act, "交强险到期日不能为空")
                && parity(bean.cst?.vin, act, "^\$|^[a-zA-Z0-9]{17}$", "请输入正确的车架号")
                && parityEmpty(bean.detailId, act, "车型选择错误")
                && parityEmpty(bean.city, act, "城市选择不正确")
                && parityEmpty(bean.mileage, act, "行驶里程数不能为空")
                && parity(bean.mileage, act, "^$|^[1-9]\\d{0,8}\$", "行驶里程数不能为空")
                && parityEmpty(bean.price, act, "车主期望价格不能为空")
                && parityEmpty(bean.color, act, "车辆颜色不能为空")
                && parityEmpty(bean.price, act, "车主期望价格不能为空")
                && notParity(bean.cst?.ownerName, act, "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]", "车主姓名不能输入特殊字符", "车主姓名不能为空")
                && parityEmpty(bean.cst?.ownerMobile, act, "请输入车主联系方式")
                && parity(bean.cst?.ownerMobile, act, "^\$|^1\\d{10}$", "请输入正确的车主联系方式") && parity(bean.cst?.lpn, act, "^^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$", "请输入正确的车牌号")
                && checkRegTime(bean.regDate) && checkPriceNotBelowMinPrice(bean, act) && checkMinPrice(bean, act))
    }
    /**
     * Both values are parsed with toInt. If either parse throws, the exception is printed and the
     * check passes. Example: minPrice "50000" and price "48000" give false and a toast, while
     * minPrice "50000" and price "abc" give true.
     */
    private fun checkPriceNotBelowMinPrice(bean: Car, c: Context?): Boolean {
        var flag = true
        if (bean.minPrice != null && !bean.minPrice.isBlank()) {
            try {
                val minPrice: Int = bean.minPrice.toInt()
                val price: Int = bean.price.toInt()
                if (price < minPrice) {
                    flag = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (!flag) {
            ToastUtil.showToast("车主期望价格不能小于底价")
        }
        return flag
    }

    /**
     * A floor price of "0" is cleared to null on the bean, so the request carries no floor price.
     * Blank or null values pass, and anything else must be 1–9 digits with no leading zero.
     */
    private fun checkMinPrice(bean: Car, c: Context?): Boolean {
        if (bean.minPrice == "0") {
            bean.minPrice = null
            return true
        } else if (bean.minPrice != null && !bean.minPrice.isBlank()) {
            return parity(bean.minPrice, c, "^$|^[1-9]\\d{0,8}$", "请输入正确的底价")
        }
        return true
    }

    /**
     * The date is parsed as yyyy-MM-dd and must be strictly before the current moment. A
     * difference of zero or less is refused.
     */
    private fun checkRegTime(time: String?): Boolean {
        if (time == null) {
            ToastUtil.showToast("上牌时间不能为空")
            return false
        }
        val stamp: Long = TimeUtils.dateToStamp(time, "yyyy-MM-dd")
        val nowStamp = System.currentTimeMillis()
        val d = nowStamp - stamp
        if (d <= 0) {
            ToastUtil.showToast("上牌时间不能比当前日期更晚")
            return false
        }
        return true
    }

    /**
     * The first image whose status is -1, 0 or 500 decides the result, so list order matters when
     * several differ. Entries with 200 are skipped, an empty list returns 200, and a null list
     * returns -2.
     */
    fun checkCarImgs(bean: List<CarImgBean>?): Int {
        //照片状态,0:待更新 200:成功，500失败，-1:进行中
        if (bean == null) return -2
        for (carImgBean in bean) {
            if (carImgBean.isUpdate == -1) {
                return -1
            } else if (carImgBean.isUpdate == 0) {
                return 0
            } else if (carImgBean.isUpdate == 500) {
                return 500
            }
        }
        return 200
    }

    /**
     * The count includes any default type named "其他", which both getCarImgList overloads leave out
     * of their slots.
     */
    fun defaultSize(): Int {
        return defaultIma.size
    }

    /**
     * Each call returns a new list with one empty slot per default type, tagged with the given id.
     */
    fun getCarImgList(id: String?): List<CarImgBean> {
        val list: MutableList<CarImgBean> = ArrayList()
        for (carImgModule in defaultIma) {
            if (carImgModule.name == "其他") {
                continue
            }
            val carImg = CarImgBean(
                id, carImgModule.name, carImgModule.type, carImgModule.sensitive)
            list.add(carImg)
        }
        return list
    }

    /**
     * Builds the same slots, then fills them from the saved list, matching by name. A null saved
     * list returns the empty slots.
     */
    fun getCarImgList(id: String?, list: List<CarImgBean>?): List<CarImgBean> {
        val img: MutableList<CarImgBean> = ArrayList()
        for (carImgModule in defaultIma) {
            if (carImgModule.name == "其他") {
                continue
            }
            val carImg = CarImgBean(id, carImgModule.name, carImgModule.type, carImgModule.sensitive)
            img.add(carImg)
        }
        if (list == null) return img

        var hasUpdate: CarImgBean?

        for (carImgBean in list) {
            // Each saved "其他" image becomes its own extra entry at the end, so any number of them
            // survive, each with sensitive set to "false".
            if (carImgBean.name == "其他") {
                val newCarImg = CarImgBean(id, carImgBean.img, "其他", "其他", "false")
                newCarImg.localPath = carImgBean.localPath
                // A present img means 200. With no img, a saved status of 0 becomes 500 and any
                // other status is copied. For example, img null with isUpdate 0 gives 500.
                if (newCarImg.img != null) newCarImg.isUpdate = 200 else if (carImgBean.isUpdate == 0) newCarImg.isUpdate = 500 else newCarImg.isUpdate =
                        carImgBean.isUpdate
                img.add(newCarImg)
                continue
            }
            // Saved images whose name has no slot are dropped. If two share a slot's name, the
            // later one overwrites the earlier.
            hasUpdate = img.firstOrNull { it.name == carImgBean.name }
            if (hasUpdate == null) {
                continue
            }
            // img and localPath are copied even when null, replacing the slot's values.
            hasUpdate.img = carImgBean.img
            hasUpdate.localPath = carImgBean.localPath
            if (hasUpdate.img != null) {
                hasUpdate.isUpdate = 200
            } else if (carImgBean.isUpdate == 0) {
                hasUpdate.isUpdate = 500
            } else {
                hasUpdate.isUpdate = carImgBean.isUpdate
            }
        }

        return img
    }
}
