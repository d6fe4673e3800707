/*
 * Binds each payee account record to a row of item_payee_account. It copies the account number,
 * name, phone and opening bank into four text views, and the base quick adapter handles list data
 * and view-holder recycling.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PayeeAccountVo

/**
 * 收款账号适配器
 */
class PayeeAccountAdapter :
    BaseQuickAdapter<PayeeAccountVo, BaseViewHolder>(R.layout.item_payee_account) {
    override fun convert(helper: BaseViewHolder, item: PayeeAccountVo) {
        helper.setText(R.id.tvAccount, item.payeeAccount)
        helper.setText(R.id.tvName, item.payeeName)
        helper.setText(R.id.tvMobile, item.payeePhone)
        helper.setText(R.id.tvOpenBank, item.openingBank)
    }

}
