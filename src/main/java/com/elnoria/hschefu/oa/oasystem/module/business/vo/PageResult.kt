/*
 * Holds one page of items with total page and record counts, both defaulting to zero.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

class PageResult<T> {

    /**
     * 总页数
     */
    var totalPage = 0

    /**
     * 数据总数
     */
    var totalNum = 0

    /**
     * 表单数据
     */
    var list: List<T>? = null

}
