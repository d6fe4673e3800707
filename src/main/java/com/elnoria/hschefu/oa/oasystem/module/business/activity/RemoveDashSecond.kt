/*
 * Removes hyphens in the same way, e.g. "A-B" becomes "AB", and empty input stays empty.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

object RemoveDashSecond : Function1<String, String> {
    override fun invoke(it: String): String {
        return it.replace("-", "")
    }

}
