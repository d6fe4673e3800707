package com.elnoria.hschefu.oa.oasystem.model.other

import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.DraftDataVo

/**
 * A paper or video item to tick: its code and name, whether it can be ticked, whether it is ticked,
 * its kind (0 paper, 1 video) and whether it is required.
 */
data class CheckBean(
        var code: String?,
        var name: String?,
        var clickable: Boolean,
        var checked: Boolean,
        var type: Int,
        var isMust: Boolean
) {
    /** The draft item the row stands for. */
    lateinit var draftDataVo: DraftDataVo
}
