/*
 * Menu row for hidden entries, reported as TYPE_INVISIBLE; list starts empty and can be replaced.
 */
package com.elnoria.hschefu.staff.core.main.viewmodel

import com.elnoria.hschefu.staff.bean.MenuViewModel
import java.util.ArrayList

class MenuInvisible : BaseMenuMultiEntity() {
    override fun getItemType(): Int {
        return BaseMenuMultiEntity.TYPE_INVISIBLE
    }

    var list:ArrayList<MenuViewModel> = ArrayList()
}
