/*
 * Strips every hyphen from a string, e.g. "12-34-5" becomes "12345".
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

/**
 * 去除字符串中的“-”
 */
object RemoveDashFirst : Function1<String, String> {

    override fun invoke(it: String): String {
        return it.replace("-", "")
    }
}
