/*
 * Leaf row of the three-level expandable list: Level1Item groups hold these as children, and each
 * one reports TYPE_FILE to ExpandableItemAdapter.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.elnoria.hschefu.oa.oasystem.module.chinalife.adapter.ExpandableItemAdapter
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem

class ItemBean : MultiItemEntity {
    var codeName: String? = null
    var maxCount: Int? = null
    var minCount: Int? = null
    var code: String? = null
    var imageName: String? = null//文件名称
    var fileType: String? = null
    var displayName: String? = null
    var remark: String? = null
    var data: CustomImageItem.Data? = null

    /**
     * The value is constant, so the adapter treats every ItemBean as a file row whatever its
     * fields hold.
     */
    override fun getItemType(): Int {
        return ExpandableItemAdapter.TYPE_FILE
    }
}
