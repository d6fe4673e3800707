/*
 * Binds each MenuViewModel to an item_menu_manager row, setting only its name text and icon
 * resource and leaving the ivAdd badge untouched.
 */
package com.elnoria.hschefu.staff.core.main

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.MenuViewModel

class HomeMenuAdapter : BaseQuickAdapter<MenuViewModel, BaseViewHolder>(R.layout.item_menu_manager) {

    override fun convert(helper: BaseViewHolder, item: MenuViewModel) {
        helper.setText(R.id.tv_name, item.name)
        helper.getView<ImageView>(R.id.iv_image).setImageResource(item.icon)
    }

}
