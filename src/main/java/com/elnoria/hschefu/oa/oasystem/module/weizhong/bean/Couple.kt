package com.elnoria.hschefu.oa.oasystem.module.weizhong.bean

import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.FileBeanItem

//配偶信息
data class Couple(
    var cardId: String?,
    var images: List<FileBeanItem>?,
    var name: String?,
    var phone: String?
)
