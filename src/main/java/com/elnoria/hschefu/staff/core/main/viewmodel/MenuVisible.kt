/*
 * Menu row for shown entries, reported as TYPE_VISIBLE, with an initially empty list.
 */
package com.elnoria.hschefu.staff.core.main.viewmodel

import com.elnoria.hschefu.staff.bean.MenuViewModel
import java.util.ArrayList

class MenuVisible : BaseMenuMultiEntity() {
    override fun getItemType(): Int = BaseMenuMultiEntity.TYPE_VISIBLE

    var list:ArrayList<MenuViewModel> = ArrayList()
}
