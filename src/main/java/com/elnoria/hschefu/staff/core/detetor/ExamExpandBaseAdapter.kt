/*
 * Renders a two-level expandable checklist of car-exam results. Group rows show an error count and
 * a fold arrow, and item rows show a result icon, a description and an image button.
 * BaseMultiItemQuickAdapter picks each row's layout from the item types registered in init.
 * convert then binds the row by that type and skips entities whose class does not match. Taps go
 * to three optional callbacks set by the caller: one for item rows, one fired just before a group
 * expands, and one for the image button. The string constructor value decides, by comparison with
 * PullManager.EXAM_TYPE_D_T, whether item rows keep their compound drawables.
 */
package com.elnoria.hschefu.staff.core.detetor

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.exam.CarExamGroup
import com.elnoria.hschefu.staff.bean.exam.CarExamItem
import com.elnoria.hschefu.staff.utils.PullManager
import org.jetbrains.anko.AnkoLogger

class ExamExpandBaseAdapter(data: List<MultiItemEntity>, val string: Int) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data), AnkoLogger {

    companion object {
        private const val TYPE_LEVEL_0 = 0

        /**
         * Layout type bound to widget_decetor_item in init; convert treats rows of this type as
         * CarExamItem.
         */
        private var TYPE_LEVEL_1 = 1


    }

    /**
     * Public, so callers can assign it directly or through setOnItemClickListener; it receives the
     * item and its adapter position at click time.
     */
    var listener: ((CarExamItem, Int) -> Unit)? = null
    /**
     * Called with the group's position just before expand, so the caller can act while the group
     * is still collapsed.
     */
    private var expandListener: ((Int) -> Unit)? = null
    private var imgListener: ((CarExamItem) -> Unit)? = null

    init {
        addItemType(TYPE_LEVEL_0, R.layout.widget_exam_title)
        addItemType(TYPE_LEVEL_1, R.layout.widget_decetor_item)
    }

    fun setOnItemClickListener(listener: ((CarExamItem, Int) -> Unit)) {


        this.listener = listener

    }

    fun setOnExapndListener(listener: ((Int) -> Unit)) {
        this.expandListener = listener

    }

    fun setOnImgListener(listener: ((CarExamItem) -> Unit)) {


        this.imgListener = listener

    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (holder.itemViewType) {
            TYPE_LEVEL_0 -> if (item is CarExamGroup) {
                holder.setText(R.id.exam_title_name, item.name)
                val t = item.err
                // err may be null. Only a positive count shows the badge: 3 shows "3项", while
                // null, 0 or a negative number hides it.
                if (t != null && t > 0) {
                    holder.setVisible(R.id.exam_error_num, true)
                    holder.setText(R.id.exam_error_num, t.toString() + "项")
                } else {
                    holder.setVisible(R.id.exam_error_num, false)
                }

                holder.setImageResource(R.id.exam_fold, if (item.isExpanded) R.mipmap.car_exam_up else R.mipmap.car_exam_down)
                holder.itemView.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // The position is read at click time, not bind time, because
                                // expanding or collapsing other groups shifts rows after binding.
                                val pos = holder.adapterPosition
                                if (item.isExpanded) {
                                    collapse(pos)

                                } else {
                                    expandListener?.invoke(pos)
                                    expand(pos)

                                }

                            }
                        }
                )
            }

            TYPE_LEVEL_1 -> if (item is CarExamItem) {
                // For every exam type other than EXAM_TYPE_D_T the text's drawables are cleared,
                // leaving plain text only.
                if (string != PullManager.EXAM_TYPE_D_T) {
                    holder.getView<TextView>(R.id.text_content)
                            .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
                holder.setText(com.ellezo.sign.R.id.title, item.name)
                val isok = item.rs
                val desc = item.desc


                // The description view is hidden when the text is null or empty, so a recycled row
                // does not keep an earlier item's text.
                if (desc != null && desc.isNotEmpty()) {
                    holder.setVisible(R.id.exam_desc, true)
                    holder.setText(R.id.exam_desc, desc)
                } else {
                    holder.setVisible(R.id.exam_desc, false)

                }


                val img = item.imgs
                val limg = item.localImgs


                // Either remote imgs or localImgs is enough to show the image button. With both
                // null or empty the button is hidden, so a recycled row gets no stale click.
                if ((img != null && img.isNotEmpty()) || (limg != null && limg.isNotEmpty())) {

                    holder.setVisible(R.id.src, true)
                    holder.getView<View>(R.id.src).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            imgListener?.invoke(item)
                        }

                    })
                } else {
                    holder.setVisible(R.id.src, false)
                }

                // rs "Y" or null shows the OK icon with empty text, and "O" shows the empty-state
                // icon. Any other value shows the error icon with rs itself as text, so rs "X"
                // displays "X".
                if (isok == "Y" || isok == null) {
                    holder.setText(R.id.text_content, "")
                    holder.setImageResource(R.id.ima, R.mipmap.top_ic_ok)
                } else if (isok == "O") {
                    holder.setText(R.id.text_content, "")
                    holder.setImageResource(R.id.ima, R.mipmap.decetor_normal_null)
                } else {
                    holder.setImageResource(R.id.ima, R.mipmap.top_ic_error)
                    holder.setText(R.id.text_content, isok)


                }

                // The position is read at click time for the same reason as in the group click
                // handler.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        listener?.invoke(item, holder.adapterPosition)
                    }
                })
            }
        }
    }


}
