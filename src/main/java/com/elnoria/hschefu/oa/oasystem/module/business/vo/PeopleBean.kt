package com.elnoria.hschefu.oa.oasystem.module.business.vo

import java.io.Serializable

/**
 * @description 申请人/共同申请人/婚姻信息/配偶
 */
class PeopleBean : Serializable {
    var credential: String? = null
    var mobile: String? = null
    var name: String? = null
    var status: Int = 0 //0-正常 1-删除 2-申请人/配偶生效 3-申请人/配偶失效
    var userType: Int = 0 //1申请人 2共同申请人
    /**
     * -1 matches none of the listed states, so it marks a value never set.
     */
    var authStatus: Int  = -1 //共同申请人需要的数据  0-未认证 1-认证通过 2-驳回 3-审核中
    //自己新增/修改需要返回签约人id
    var signerId: Int?= null
    var rejectReason: String? = null// 审核共同申请人驳回原因
    var userTypeName: String? = null
    var authStatusName: String? = null

}
