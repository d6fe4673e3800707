package com.elnoria.hschefu.oa.oasystem.module.business.vo

/**
 * 信件列表的一页 (getAppLetterList)
 */
class LetterResponseVo {
    /** 总页数 */
    var totalPage = 0

    /** 本页信件 */
    var list: List<LetterVo> = emptyList()
}
