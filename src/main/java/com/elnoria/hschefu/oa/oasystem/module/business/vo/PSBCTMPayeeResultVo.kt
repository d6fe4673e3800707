/*
 * Payee result: nullable images, account and reminder, plus a required non-null business channel.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

data class PSBCTMPayeeResultVo (
    var imageList: List<Image>?,
    var payeeAccountVo: PayeeAccountVo?,
    var reminder: String?,
    var businessChannel: String,  // 业务渠道 普车 TIMES
)
