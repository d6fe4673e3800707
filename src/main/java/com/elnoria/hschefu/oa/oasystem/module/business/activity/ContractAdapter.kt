/*
 * Binds each ContractBean row of a BaseQuickAdapter list by showing the bean's name. Tapping the
 * row opens ReadPdfActivity for that bean's id, using the hosting ElectronicContractActivity's
 * requestId and userType.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ContractBean
import org.jetbrains.anko.onClick

class ContractAdapter(private val activity: ElectronicContractActivity, layoutResId: Int, data: List<ContractBean>?) : BaseQuickAdapter<ContractBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ContractBean) {
        helper.itemView.apply {
            findViewById<TextView>(R.id.tv_name).apply {
                text = item.name
            }

            onClick {
                // A null requestId is passed as 0 and a null userType as -1; the fourth argument
                // is always 0.
                ReadPdfActivity.start(activity, item.id, activity.requestId ?: 0, 0, activity.userType ?: -1)
            }
        }
    }
}
