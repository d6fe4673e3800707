/*
 * Opens the dealer-entry and car-entry screens in two steps. Each method first posts an event
 * object through AppManager, carrying the caller's simple class name and a title, plus the record
 * id and object when editing. It then starts the target activity with an Intent holding at most
 * one Int extra, "mode" or "message". The post always runs before startActivity.
 */
package com.elnoria.hschefu.staff

import android.app.Activity
import android.content.Intent
import com.elnoria.hschefu.staff.bean.car.Car
import com.elnoria.hschefu.staff.bean.even.SendCarEven
import com.elnoria.hschefu.staff.bean.even.SendStoreEven
import com.elnoria.hschefu.staff.bean.store.StoreListBean
import com.elnoria.hschefu.staff.core.sendcar.SendPrivateCarActivity
import com.elnoria.hschefu.staff.core.sendcar.SendStoreActivity

object Router {


    /**
     * 车商信息录入
     */
    fun skipToSendStoreInfo(act: Activity) {
        AppManager.getInstance().post(SendStoreEven(act::class.java.simpleName, "车商信息录入"))
        // Only this new-entry overload sets "mode", fixed at 1, while the edit overloads send no
        // mode.
        act.startActivity(Intent(act, SendStoreActivity::class.java).putExtra("mode", 1))
    }

    /**
     * 车商信息录入 修改
     */
    fun skipToSendStoreInfo(act: Activity, bean: StoreListBean) {
        // In edit mode the event also carries the store's id and the bean itself.
        AppManager.getInstance().post(SendStoreEven(act::class.java.simpleName, "车商信息录入", bean.id, bean))
        act.startActivity(Intent(act, SendStoreActivity::class.java))
    }

    /**
     * 车商信息录入 修改
     */
    fun skipToSendStoreInfo(act: Activity, bean: StoreListBean, message: Int) {
        AppManager.getInstance().post(SendStoreEven(act::class.java.simpleName, "车商信息录入", bean.id, bean))
        // This matches the two-argument edit overload and adds a "message" Int extra.
        act.startActivity(Intent(act, SendStoreActivity::class.java).putExtra("message", message))
    }

    /**
     * 业务申请 挂车
     */
    fun skipToSendCarInfo(act: Activity, string: String) {
        // The string becomes the event's title unchanged, and no id or record is attached.
        AppManager.getInstance().post(SendCarEven(act::class.java.simpleName, string))
        act.startActivity(Intent(act, SendPrivateCarActivity::class.java))
    }

    /**
     * 业务申请 挂车
     */
    fun skipToSendCarInfo(act: Activity, string: String, mode: Int) {
        AppManager.getInstance().post(SendCarEven(act::class.java.simpleName, string))
        // The mode is passed through as given, unlike the fixed 1 used for stores.
        act.startActivity(Intent(act, SendPrivateCarActivity::class.java).putExtra("mode", mode))
    }

    /**
     * 业务申请 挂车 修改
     */
    fun skipToSendCarInfo(act: Activity, car: Car, isLocalCar: Boolean = false) {
        // A belongType of 0 picks the personal-car title, and any other value, for example 1,
        // picks the dealer-car title.
        val s = if (car.belongType == 0) "个人车辆信息录入" else "车商车辆信息录入"
        val even = SendCarEven(act.javaClass.simpleName, s, car.id, car)
        // isLocalCar is set after the event is constructed and defaults to false.
        even.isLocalCar = isLocalCar
        AppManager.getInstance().post(even)
        act.startActivity(Intent(act, SendPrivateCarActivity::class.java))
    }

    /**
     * 业务申请 挂车 修改
     */
    fun skipToSendCarInfo(act: Activity, car: Car, isLocalCar: Boolean = false, message: Int) {
        // Because message follows a defaulted parameter, callers that omit isLocalCar must pass
        // message by name.
        val s = if (car.belongType == 0) "个人车辆信息录入" else "车商车辆信息录入"
        val even = SendCarEven(act.javaClass.simpleName, s, car.id, car)
        even.isLocalCar = isLocalCar
        AppManager.getInstance().post(even)
        // The only difference from the overload above is the "message" extra.
        act.startActivity(Intent(act, SendPrivateCarActivity::class.java).putExtra("message", message))
    }
}
