package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

import java.io.Serializable

/***
 *  风控及审核结果bean
 *
 *  ps： 请注意空安全，以免发生空指针crash
 *
 *  以下是字段属性：
 *  auditResultCode,
 *  auditResultDescription,
 *  bigDataPreAuditResultCode,
 *  bigDataPreAuditResultDescription,
 *  contractApplyResultCode,
 *  contractApplyResultDescription,
 *  creditPreAuditResultCode,
 *  creditPreAuditResultDescription,
 *  filingResultCode,
 *  filingResultDescription,
 *  insuranceCoverageResultCode,
 *  insuranceCoverageResultDescription,
 *  insuranceUnderwritingResultCode,
 *  insuranceUnderwritingResultDescription,
 *  reminder
 */

data class RiskControlAndAuditData(
    var auditResultCode: Int?,
    var auditResultDescription: String?,
    var bigDataPreAuditResultCode: Int?,
    var bigDataPreAuditResultDescription: String?,
    var contractApplyResultCode: Int?,
    var contractApplyResultDescription: String?,
    var creditPreAuditResultCode: Int?,
    var creditPreAuditResultDescription: String?,
    var filingResultCode: Int?,
    var filingResultDescription: String?,
    var insuranceCoverageResultCode: Int?,
    var insuranceCoverageResultDescription: String?,
    var insuranceUnderwritingResultCode: Int?,
    var insuranceUnderwritingResultDescription: String?,
    var reminder: String?
) : Serializable
