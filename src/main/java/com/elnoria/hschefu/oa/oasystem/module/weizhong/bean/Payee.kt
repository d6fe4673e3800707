/*
 * Holds a payee's two bank fields, account, name and phone, all nullable.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong.bean

data class Payee(var accountOpeningBank: String?, var openingBank: String?, var payeeAccount: String?, var payeeName: String?, var payeePhone: String?)
