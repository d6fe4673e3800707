package com.elnoria.hschefu.oa.oasystem.module.mytask.vo

/**
 * 审核权限
 */
class AuditAuth {
    /**
     * 记录id
     */
    var id: Int = 0
    /**
     * 审核岗位
     */
    var auditId: Int = 0
    /**
     * 审核岗位名称
     */
    var auditName: String? = null
    /**
     * 是否有效
     */
    var effective: Int = 0
    /**
     * 区域名称
     */
    var segmentName: String? = null
    /**
     * 区域ID
     */
    var segmentNo: Int = 0
}
