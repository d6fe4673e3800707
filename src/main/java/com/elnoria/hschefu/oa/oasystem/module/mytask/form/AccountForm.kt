/*
 * Serializable carrier for an account record: company and contact details plus payee bank fields.
 * Its numeric fields default to 0 and most strings to null.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.form

import java.io.Serializable

class AccountForm : Serializable {

    var remark: String? = null
    var userId: Int = 0
    var impLogId: Int = 0
    var companyId: Int = 0
    var userName: String? = null
    var legalPhone: String? = null
    var id: Int = 0
    var companyName: String? = null
    var createTime: String? = null
    var contactsName: String? = null
    var contactsPhone: String? = null
    var accountNum: Int = 0
    var effective: Int = 0
    var companyRemark: String? = null
    var legalName: String? = null
    var updateTime: String? = null
    /**
     * The four payee fields start as empty strings rather than null.
     */
    var openingBank: String? = ""
    var payeeName: String? = ""
    var payeeAccount: String? = ""
    var payeePhone: String? = ""
}
