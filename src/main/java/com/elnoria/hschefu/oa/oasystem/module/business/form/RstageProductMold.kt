/*
 * An immutable value, name and code triple whose defaults allow construction with no arguments.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.form

data class RstageProductMold(
		val value: Int = 0,
		val name: String = "",
		val code: String = ""
)
