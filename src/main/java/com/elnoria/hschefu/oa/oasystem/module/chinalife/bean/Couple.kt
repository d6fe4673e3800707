package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

import java.io.Serializable

//配偶信息
data class Couple(var mateCardId: String?,
                  var mateCompanyAddress: String?,
                  var mateCompanyName: String?,
                  var mateName: String?,
                  var mateTel: String?,
                  var mateYearMoney: String?) : Serializable
