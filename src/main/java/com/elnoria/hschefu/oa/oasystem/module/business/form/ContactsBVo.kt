package com.elnoria.hschefu.oa.oasystem.module.business.form

import java.io.Serializable

/** 审核用实体 */
class ContactsBVo : Serializable {

    /** 关联人ID */
    var id: Int = 0
    /** 请求ID */
    var reqId: Int = 0
    /** createTime */
    var createTime: String? = null
    /** 身份证正面地址 */
    var idCardUpPath: String? = null
    /** 身份证反面地址 */
    var idCardDwonPath: String? = null
    /** 姓名 */
    var name: String? = null
    /** 做联人手机号 */
    var phone: String? = null
    /** 关联人身份证号 */
    var cardNo: String? = null
    /** 做联人类型  1- 配偶;2-担保人 */
    var type: Int = 0
    /** 关联人关系id */
    var relation: Int = 0
    /** 做联人类型名称 */
    var typeName: String? = null
}
