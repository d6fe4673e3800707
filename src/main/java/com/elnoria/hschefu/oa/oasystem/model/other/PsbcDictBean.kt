/*
 * Carries eighteen lists of DictBean options, one per dictionary used by a new-car loan form, and
 * lets Android pass them between components as a Parcelable. writeToParcel writes the lists in a
 * fixed order and the parcel constructor reads them back in that same order, so both sequences
 * must always change together. The CREATOR companion is what Android uses to rebuild an instance
 * or size an array.
 */
package com.elnoria.hschefu.oa.oasystem.model.other

import android.os.Parcel
import android.os.Parcelable

/**
 * 邮储银行新车贷字典
 */
class PsbcDictBean(
    val PSBC_REG_LIVE: List<DictBean>,// 居住状况
    val PSBC_INDUSTRY: List<DictBean>,// 借款人现单位所属行业名称
    val PSBC_CURR_SITUATION: List<DictBean>,// 借款人现任职务
    val sex: List<DictBean>,// 性别
    val PSBC_CAR_WORK_STATE: List<DictBean>,// 车辆使用性质
    val driver_license_flag: List<DictBean>,// 是否有驾驶证
    val PSBC_POWER_TYPE: List<DictBean>,// 车辆动力类型
    val PSBC_INDIV_PRO: List<DictBean>,// 借款人单位性质
    val PSBC_POSITION_OPT: List<DictBean>,// 车辆级别
    val PSBC_GUAR_CUST_TYPE: List<DictBean>,//担保-借款人关系
    val car_color: List<DictBean>,// 车身颜色
    val PSBC_CAR_COLOR: List<DictBean>,// 客户提供的车身颜色
    val PSBC_CAR_TYPE: List<DictBean>,// 客户提供车型
    val PSBC_CAR_PAINT_STATE: List<DictBean>,// 车辆喷漆情况
    val PSBC_CAR_INTERIOR_STATE: List<DictBean>,// 车辆内饰完整情况
    val PSBC_YES_NO: List<DictBean>,// 地址核实结果/是否按时还款
    val PSBC_EDUCATION_LEVEL: List<DictBean>,// 教育程度
    val PSBC_MARITAL_STATUS: List<DictBean>// 婚姻状况
) : Parcelable {
    /**
     * Reads the lists by position: the nth createTypedArrayList call fills the nth constructor
     * parameter, so this order must match writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(DictBean.CREATOR),
        parcel.createTypedArrayList(DictBean.CREATOR),
        parcel.createTypedArrayList(DictBean.CREATOR),
        parcel.createTypedArrayList(DictBean.CREATOR),
        parcel.createTypedArrayList(DictBean.CREATOR),
        parcel.createTypedArrayList(DictBean.CREATOR),
        parcel.createTypedArrayList(DictBean.CREATOR),
        parcel.createTypedArrayList(DictBean.CREATOR),
        parcel.createTypedArrayList(DictBean.CREATOR),
        parcel.createTypedArrayList(DictBean.CREATOR),
        parcel.createTypedArrayList(DictBean.CREATOR),
        parcel.createTypedArrayList(DictBean.CREATOR),
        parcel.createTypedArrayList(DictBean.CREATOR),
        parcel.createTypedArrayList(DictBean.CREATOR),
        parcel.createTypedArrayList(DictBean.CREATOR),
        parcel.createTypedArrayList(DictBean.CREATOR),
        parcel.createTypedArrayList(DictBean.CREATOR),
        parcel.createTypedArrayList(DictBean.CREATOR)
    ) {
    }

    /**
     * Each writeTypedList stores the list size followed by every element, written through
     * DictBean's own parceling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(PSBC_REG_LIVE)
        parcel.writeTypedList(PSBC_INDUSTRY)
        parcel.writeTypedList(PSBC_CURR_SITUATION)
        parcel.writeTypedList(sex)
        parcel.writeTypedList(PSBC_CAR_WORK_STATE)
        parcel.writeTypedList(driver_license_flag)
        parcel.writeTypedList(PSBC_POWER_TYPE)
        parcel.writeTypedList(PSBC_INDIV_PRO)
        parcel.writeTypedList(PSBC_POSITION_OPT)
        parcel.writeTypedList(PSBC_GUAR_CUST_TYPE)
        // car_color and PSBC_CAR_COLOR have the same type, so swapping their order here or in the
        // constructor would silently exchange the two lists instead of failing.
        parcel.writeTypedList(car_color)
        parcel.writeTypedList(PSBC_CAR_COLOR)
        parcel.writeTypedList(PSBC_CAR_TYPE)
        parcel.writeTypedList(PSBC_CAR_PAINT_STATE)
        parcel.writeTypedList(PSBC_CAR_INTERIOR_STATE)
        parcel.writeTypedList(PSBC_YES_NO)
        parcel.writeTypedList(PSBC_EDUCATION_LEVEL)
        parcel.writeTypedList(PSBC_MARITAL_STATUS)
    }

    /**
     * Returns 0 because the fields written here are lists of DictBean and carry no file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the companion is exposed as the static CREATOR field that Android looks up
     * to unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<PsbcDictBean> {
        override fun createFromParcel(parcel: Parcel): PsbcDictBean {
            return PsbcDictBean(parcel)
        }

        override fun newArray(size: Int): Array<PsbcDictBean?> {
            // Slots start as null and are filled in by the caller.
            return arrayOfNulls(size)
        }
    }
}
