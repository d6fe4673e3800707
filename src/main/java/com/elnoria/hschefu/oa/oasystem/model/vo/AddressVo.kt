/*
 * Serializable address tree node whose children nest further levels, or stay null.
 */
package com.elnoria.hschefu.oa.oasystem.model.vo

import java.io.Serializable

data class AddressVo(
    var id: String = "",
    var name: String? = null,
    var children: MutableList<AddressVo> ?= null

) : Serializable
