/*
 * Lists menu entries for editing. Each entry shows its name, its icon and an add or remove badge
 * chosen by its selected flag, and entries can be reordered in place.
 */
package com.elnoria.hschefu.staff.core.main

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.MenuViewModel
import java.util.Collections

/**
 * 菜单列表
 */
class MenuAdapter : BaseQuickAdapter<MenuViewModel, BaseViewHolder>(R.layout.item_menu_manager) {

    override fun convert(helper: BaseViewHolder, item: MenuViewModel) {
        helper.setText(R.id.tv_name, item.name)
        helper.getView<ImageView>(R.id.iv_image).setImageResource(item.icon)
        val ivAdd = helper.getView<ImageView>(R.id.ivAdd)
        ivAdd.visibility = View.VISIBLE
        if (item.selected == 1) {
            // 已添加
            ivAdd.setImageResource(R.drawable.ic_menu_remove)
        } else {
            // 未添加
            ivAdd.setImageResource(R.drawable.ic_menu_add)
        }

        // Registers ivAdd as a child view, so taps on the badge reach the adapter's child click
        // listener.
        helper.addOnClickListener(R.id.ivAdd)
    }


    /**
     * Moves an item by swapping neighbours one step at a time, which keeps the order of the
     * others; moving from 1 to 3 swaps 1 with 2, then 2 with 3, so the item ends at 3.
     */
    fun itemMove(fromPosition: Int, toPosition: Int) {
        // 向下移动
        if (fromPosition < toPosition)
            for (index in fromPosition until toPosition)
                Collections.swap(data, index, index + 1)

        // 向上移动
        else if (fromPosition >= toPosition + 1)
            for (index in fromPosition downTo (toPosition + 1))
                Collections.swap(data, index, index - 1)

        notifyItemMoved(fromPosition, toPosition)
    }
}
