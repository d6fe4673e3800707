package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

import java.io.Serializable

//公司信息
data class Company(var companyAddress: String?,
                   var companyJob: String?,
                   var companyName: String?,
                   var companyTypeCode: String?,
                   var companyTypeName: String?,
                   var isLegalCode: String?,
                   var isLegalName: String?,
                   var workYears: String?) : Serializable
