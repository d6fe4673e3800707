/*
 * Base for menu rows; its type constants select row layouts in MenuManagerAdapter.
 */
package com.elnoria.hschefu.staff.core.main.viewmodel

import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class BaseMenuMultiEntity: MultiItemEntity {

    companion object{
        const val TYPE_VISIBLE = 1
        const val TYPE_INVISIBLE = 2
        const val TYPE_HEADER = 3
    }
}
