package com.elnoria.hschefu.oa.oasystem.module.mytask.vo

/**
 * 列表数据
 * @param T 结构体
 */
class ListData<T> {
    /**
     * Stays null until assigned, so callers must treat null separately from empty.
     */
    var list: List<T>? = null
}
