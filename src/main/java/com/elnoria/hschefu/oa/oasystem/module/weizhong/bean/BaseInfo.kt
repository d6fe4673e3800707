/*
 * Holds one record of personal, contact, income and vehicle details, plus a list of attached
 * FileBeanItem entries, as a plain data class with no logic of its own.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong.bean

import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.FileBeanItem

/**
 * Every property is nullable and mutable, so readers must null-check each one. Dates, amounts and
 * income stay as unparsed strings.
 */
data class BaseInfo(
    var address: String?,
    var businessChannel: String?,
    var businessId: String?,
    var cardId: String?,
    var company: String?,
    var companyAddress: String?,
    var driverLicenseFlag: String?,
    var educationLevelDescription: String?,
    var endDate: String?,
    var genderCode: String?,
    var genderName: String?,
    var images: List<FileBeanItem>?,
    var intentAmount: String?,
    var issueDept: String?,
    var marryStatusDescription: String?,
    var monthIncome: String?,
    var name: String?,
    var nation: String?,
    var nativeDescription: String?,
    var phone: String?,
    var segmentName: String?,
    var startDate: String?,
    var carTypeDescription: String?,
    var vin: String?
)
