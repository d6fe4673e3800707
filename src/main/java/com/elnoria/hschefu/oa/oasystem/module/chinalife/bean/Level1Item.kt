/*
 * Middle tier of the list: it sits under Level0Item, holds ItemBean children and reports level 1
 * with TYPE_LEVEL_1.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.elnoria.hschefu.oa.oasystem.module.chinalife.adapter.ExpandableItemAdapter

class Level1Item : AbstractExpandableItem<ItemBean>(), MultiItemEntity {
    var title: String? = null
    /**
     * Defaults to false until a caller sets it.
     */
    var isMust: Boolean = false

    override fun getLevel(): Int {
        return 1
    }

    override fun getItemType(): Int {
        return ExpandableItemAdapter.TYPE_LEVEL_1
    }
}
