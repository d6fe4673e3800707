/*
 * Binds evaluation history records, grouped under section headers, into a list through
 * BaseSectionQuickAdapter, which calls convertHead for header rows and convert for record rows.
 * Each record row shows the car model, creation time and price in units of 万, plus an optional
 * checkbox. Checkbox changes are written back into the record itself, so the selection survives
 * when rows are recycled and rebound.
 */
package com.elnoria.hschefu.oa.oasystem.module.evaluate.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.evaluate.bean.EvaluateHistorySection
import com.elnoria.hschefu.oa.oasystem.module.evaluate.bean.EvaluateHistoryVo

class EvaluateHistoryAdapter(layoutResId: Int, sectionHeadResId: Int, data: List<EvaluateHistorySection>?) : BaseSectionQuickAdapter<EvaluateHistorySection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    private var onItemClickListener: OnRecyclerViewItemClickListener? = null

    interface OnRecyclerViewItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnRecyclerViewItemClickListener) {
        this.onItemClickListener = listener
    }

    override fun convertHead(helper: BaseViewHolder?, item: EvaluateHistorySection) {
        helper!!.setText(R.id.tv_header, item.header)
    }

    override fun convert(helper: BaseViewHolder?, item: EvaluateHistorySection) {

        val itemView = helper!!.itemView

        val toolbarTitle = itemView.findViewById<TextView>(R.id.tv_title)
        toolbarTitle.text = (item.t as EvaluateHistoryVo).carModel

        val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
        tv_time.text = (item.t as EvaluateHistoryVo).createTime

        val tv_price = itemView.findViewById<TextView>(R.id.tv_price)
        val price = (item.t as EvaluateHistoryVo).price
        // Converts the raw price to units of ten thousand with two decimals, e.g. 123456.0 becomes
        // 12.35 and displays as 12.35万.
        val s = String.format("%.2f", price / 10000)
        tv_price.text = s + "万"

        val cb_select = itemView.findViewById<CheckBox>(R.id.cb_select)
        // The record's isVisible flag decides whether the checkbox appears at all.
        cb_select.visibility = if ((item.t as EvaluateHistoryVo).isVisible) View.VISIBLE else View.GONE

        val cbSelect = itemView.findViewById<CheckBox>(R.id.cb_select)
        // Clearing the listener first stops a recycled view's previous listener from firing on the
        // isChecked assignment and writing this state into the record it was last bound to.
        cbSelect.setOnCheckedChangeListener(null)
        cbSelect.isChecked = (item.t as EvaluateHistoryVo).isChecked

        // The new listener closes over the current item, so each toggle updates only this record's
        // isChecked.
        itemView.findViewById<CheckBox>(R.id.cb_select)
                .setOnCheckedChangeListener { compoundButton, b -> (item.t as EvaluateHistoryVo).isChecked = b }


    }
}
