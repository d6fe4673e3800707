package com.elnoria.hschefu.oa.oasystem.module.business.vo

/**
 * 通道
 */
object ChannelValues {
    // 中行
    val boc = arrayOf(3, 5)

    // 工行
    val icbc = arrayOf(1, 6)
}
