package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

import java.io.Serializable

/**
 * description： 担保人实体类
 */
data class Guarantor(
                     var dbCardId1: String?,//担保人1身份证号
                     var dbCardId2: String?,//担保人2身份证号
                     var dbEmail1: String?,//担保人1邮箱
                     var dbEmail2: String?,//担保人2邮箱
                     var dbHjAddress1: String?,//担保人1户籍地址
                     var dbHjAddress2: String?,//担保人2户籍地址
                     var dbName1: String?,//担保人1姓名

                     var dbName2: String?,//担保人2姓名
                     var dbSex1Code: String?,//担保人1性别代码
                     var dbSex1Name: String?,//担保人1性别名称
                     var dbSex2Code: String?,
                     var dbSex2Name: String?,
                     var dbTel1: String?,//担保人1电话
                     var dbTel2: String?,//担保人2电话
                     var isAddDbName: String?,//是否含有担保人2
                     var isAddDbCode: String?//是否含有担保人2
) :Serializable {
}
