/*
 * Serializable holder for second-contact fields; every property is nullable and stays null until
 * set.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.vo

import java.io.Serializable

/**
 * 第二联系人信息
 */
class FillPhoneAuditContacts2Info : Serializable{

    var reltid2: Int? = null
    var reltname2: String? = null
    var reltship2: Int? = null
    var reltship2Name: String? = null
    var reltmobl2: String? = null
}
