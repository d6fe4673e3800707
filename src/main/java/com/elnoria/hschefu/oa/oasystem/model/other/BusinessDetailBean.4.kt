package com.elnoria.hschefu.oa.oasystem.model.other

import java.io.Serializable

/**
 * Five fields are nullable; every other field must be non-null. With no serialVersionUID, any
 * field change alters the computed ID, so stored serialized copies fail to read back. Every
 * property is var, so mutation changes equals and hashCode.
 */
data class BusinessDetailBean(
    var mobilePhone: String,
    var modelNo: String,
    var mtdCde: String,
    var mtdCdeName: String,
    var nation: String,
    var netCheckPrice: Double,
    var positionOpt: String,
    var positionOptName: String,
    var positionRmk: String,
    var powerSource: String,
    var pptyAddr: String,
    var pptyAreaCode: String,
    var pptyAreaName: String,
    var pptyCityCode: String,
    var pptyCityName: String,
    var pptyLive: String,
    var pptyLiveName: String,
    var pptyProvinceCode: String,
    var pptyProvinceName: String,
    var proPurAmt: Double,
    var rate: Double,
    var regCityCode: String,
    var regCityName: String,
    var regProvinceCode: String,
    var regProvinceName: String,
    var saler: String,
    var salerMobile: String,
    var salesId: Int,
    var scarDriDist: String?,
    var serailNo: String,
    var tmPreRatingResultDescription: String,
    var stageRejectResult: String,
    var tmAccessControlResult: Int,
    var tmAccessControlResultDescription: String,
    var tradeType: String,
    var transferTimes: Int?,
    var type: Int,
    var uploadMaterialEnable: Int,
    var vehicleIdNum: String?,
    var workState: String?,
    var zone: String?
) : Serializable
