/*
 * Describes an image entry with its stored paths and optional count limits, which default to null.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

data class Image(
    var code: String?,
    var codeName: String?,
    var imageName: String?,
    var paths: MutableList<String>?,
    var remark: String?,
    var minCount: Int? = null,
    var maxCount: Int? = null
)
