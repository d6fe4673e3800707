/*
 * Renders a three-level tree of section headers, sub-headers and file slots in one list, choosing
 * each row's layout from its item type. Both header kinds toggle their own children by calling the
 * base adapter's expand or collapse at the row's current position. They draw an up or down arrow
 * from the same isExpanded flag. File rows bind their data into a CustomImageItem and forward taps
 * to mCallBack, which the host must set before rows are bound.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.ItemBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.Level0Item
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.Level1Item
import com.elnoria.hschefu.oa.oasystem.module.chinalife.util.IChooseFile
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem

class ExpandableItemAdapter(data: List<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    companion object {
        val TYPE_LEVEL_0 = 0
        var TYPE_LEVEL_1 = 1
        var TYPE_FILE = 2
    }
    init {
        // Type codes 0, 1 and 2 must match what each item reports as its item type, or convert
        // falls through the when without binding anything.
        addItemType(TYPE_LEVEL_0, R.layout.item_expand_lv0)
        addItemType(TYPE_LEVEL_1, R.layout.item_expand_lv1)
        addItemType(TYPE_FILE, R.layout.item_expand_lv2)
    }
    /**
     * Rows bound while this is null get no click or delete listeners until they are bound again.
     */
    var  mCallBack: IChooseFile? = null

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        when(helper?.itemViewType){
            TYPE_LEVEL_0 -> {
                val lv0 = item as Level0Item
                helper!!.itemView.setOnClickListener {
                    val pos = helper!!.adapterPosition
                    // The flag is read on click, not captured at bind, so a second tap reverses
                    // the first.
                    if (lv0.isExpanded){
                        collapse(pos)
                    }else {
                        expand(pos)
                    }
                }
                helper!!.setText(R.id.tvLv0Title, lv0.title)
                        .setImageResource(R.id.ivLv0Icon, if (lv0.isExpanded) R.drawable.ic_follow_up else R.drawable.ic_follow_down)
            }
            TYPE_LEVEL_1 ->{
                val lv1 = item as Level1Item
                helper!!.itemView.setOnClickListener {
                    val pos = helper!!.adapterPosition
                    if (lv1.isExpanded){
                        collapse(pos)
                    }else {
                        expand(pos)
                    }
                }

                val tvLv1Must = helper!!.getView<TextView>(R.id.tvLv1Must)
                // Required sub-sections show the tvLv1Must marker, and the others remove it from
                // the layout.
                tvLv1Must.visibility = if (lv1.isMust) View.VISIBLE else View.GONE
                helper!!.setText(R.id.tvLv1Title,lv1.title)
                        .setImageResource(R.id.ivLv1Icon, if (lv1.isExpanded) R.drawable.ic_follow_up else R.drawable.ic_follow_down)
            }
            TYPE_FILE -> {
                val lv2 = item as ItemBean
                val civView =  helper!!.getView<CustomImageItem>(R.id.civUpload)
                civView.data = lv2.data
                if (mCallBack != null){
                    civView.setOnClickListener {
                        mCallBack!!.choosePhoto(civView.data,helper!!.adapterPosition,lv2.fileType)
                    }
                    civView.setOperateClickListner {
                        // An empty slot ignores the delete button, so deleteCallBack only receives
                        // positions that hold data.
                        if (lv2.data != null)
                            mCallBack!!.deleteCallBack(helper!!.adapterPosition)
                    }
                }

            }
        }

    }


}
