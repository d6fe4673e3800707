/*
 * Holds a payee's bank, account, name and phone as nullable strings in a serializable data class.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

import java.io.Serializable

data class PayeeAccountVo(


        var openingBank: String?,

        var payeeAccount: String? ,
        var payeeName: String? ,
        var payeePhone: String? ,
        var accountOpeningBank: String?

) : Serializable
