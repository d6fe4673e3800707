/*
 * Serializable payee record with bank, account, name and phone, all nullable.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong.bean

import java.io.Serializable

class PayeeBean(var accountOpeningBank: String?, var payeeAccount: String?, var payeeName: String?, var payeePhone: String?) : Serializable
