package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

import java.io.Serializable

//联系人信息
data class Contact(var contactName1: String?,
                   var contactName2: String?,
                   var contactRelation1Code: String?,
                   var contactRelation1Name: String?,
                   var contactRelation2Code: String?,
                   var contactRelation2Name: String?,
                   var contactTel1: String?,
                   var contactTel2: String?,
                   var qsRelationCode: String?,
                   var qsRelationName: String?,
                   var relativeName: String?,
                   var relativeTel: String?) : Serializable
