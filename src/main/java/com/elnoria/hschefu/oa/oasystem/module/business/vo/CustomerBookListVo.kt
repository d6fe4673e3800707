/*
 * Holds one page of LatestLetter items with totals, defaulting to empty and zero.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

data class CustomerBookListVo(
        val list: List<LatestLetter> = emptyList(),
        val totalNum: Long = 0,
        val totalPage: Long = 0
)
