/*
 * Top tier of the expandable list, holding Level1Item children and reporting TYPE_LEVEL_0 to the
 * adapter.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.elnoria.hschefu.oa.oasystem.module.chinalife.adapter.ExpandableItemAdapter

class Level0Item : AbstractExpandableItem<Level1Item>(), MultiItemEntity {
    var title: String? = null

    /**
     * A fixed depth of 0 marks this as the outermost nesting level when the tree is expanded.
     */
    override fun getLevel(): Int {
        return 0
    }

    override fun getItemType(): Int {
        return ExpandableItemAdapter.TYPE_LEVEL_0
    }
}
