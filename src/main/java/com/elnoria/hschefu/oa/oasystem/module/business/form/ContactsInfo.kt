/*
 * Serializable contact entry: name, relationship id with its display name, phone split into area
 * code and number, and mobile.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.form

import java.io.Serializable

class ContactsInfo : Serializable {
    /** 姓名 */
    var reltname1: String? = null
    /** 关系id*/
    var reltship1: Int? = null
    /**区号*/
    var reltphzon1: String? = null
    /** 电话 */
    var relaphone1: String? = null
    /** 手机号 */
    var reltmobl1: String? = null
    /** 关系名称 */
    var reltship1Name: String? = null
}
