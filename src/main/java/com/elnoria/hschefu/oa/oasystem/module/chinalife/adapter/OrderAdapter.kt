/*
 * Lists unassigned orders, showing creation time, loan details and a coloured interview-status
 * label. It exposes each row's receive button to the host through the base adapter's child-click
 * mechanism.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.UnassignedOrdersBean

class OrderAdapter :BaseQuickAdapter<UnassignedOrdersBean.OrderBean, BaseViewHolder>(R.layout.item_cl_order) {
    override fun convert(helper: BaseViewHolder, item: UnassignedOrdersBean.OrderBean?) {
        if (item != null) {
            helper.setText(R.id.date_text,item.createTime)
            val tvStatus = helper.getView<TextView>(R.id.tv_interview_state)
            // Code 1 (passed) is the only green state. Codes -1, 0, 2 and 3 share orange, and any
            // other code blanks the label.
            when(item.qualerexVideoStatus) {
                -1 -> {
                    //未面签
                    tvStatus.text = "尚未面签"
                    tvStatus.setTextColor(mContext.resources.getColor(R.color.color_FF6600))
                }
                0 -> {
                    tvStatus.text = "可再发起"
                    tvStatus.setTextColor(mContext.resources.getColor(R.color.color_FF6600))
                }
                1 -> {
                    tvStatus.text = "面签通过"
                    tvStatus.setTextColor(mContext.resources.getColor(R.color.color_11C971))
                }
                2 -> {
                    tvStatus.text = "面签不通过"
                    tvStatus.setTextColor(mContext.resources.getColor(R.color.color_FF6600))
                }
                3 -> {
                    tvStatus.text = "面签中"
                    tvStatus.setTextColor(mContext.resources.getColor(R.color.color_FF6600))
                }

                else -> {
                    tvStatus.text = ""
                }
            }
            // The template turns lId into text, because setText takes a string here.
            helper.setText(R.id.tvBusinessId,"${item.lId}")
                    .setText(R.id.tvBusinessChannel,item.businessChannel)
                    .setText(R.id.tvName,item.loanerName)
                    .setText(R.id.tvIdCard,item.loanerCardId)
                    .setText(R.id.tvCurrentProgress,item.currentStep)

            // Taps on btnReceive reach the host's item-child click listener, not a handler in this
            // adapter.
            helper.addOnClickListener(R.id.btnReceive)
        }

    }
}
