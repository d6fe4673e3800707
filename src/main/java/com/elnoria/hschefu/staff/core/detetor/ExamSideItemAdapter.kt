/*
 * Lists the selectable result values for one CarExamItem and writes the tapped value straight into
 * exam.rs. The values "Y" and "O" get readable labels and all others are shown as they are. The
 * row whose value equals exam.rs gets the highlighted background. A tap updates rs and rebinds
 * every row, so the highlight moves to the new choice.
 */
package com.elnoria.hschefu.staff.core.detetor

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.exam.CarExamItem

class ExamSideItemAdapter(val exam: CarExamItem, data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_exam_content, data) {
    private var oldPos = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.text_title, item)
        when (item) {
            "Y" -> holder.setText(R.id.text_title, "正常")
            "O" -> holder.setText(R.id.text_title, "无")
            else ->
                holder.setText(R.id.text_title, item)

        }
        val pos = holder.adapterPosition
        // The raw code is compared, not the label, so row "Y" matches rs "Y"; when rs is null no
        // row is highlighted.
        if (item == exam.rs) {
            oldPos = pos
            holder.setBackgroundRes(R.id.text_title, R.drawable.city_item_bg_t)
        } else {
            holder.setBackgroundRes(R.id.text_title, R.drawable.city_item_bg)

        }


        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                exam.rs = item
                // A full rebind is needed because both the previous and the new selection change
                // background.
                this@ExamSideItemAdapter.notifyDataSetChanged()
            }
        })

    }
}
