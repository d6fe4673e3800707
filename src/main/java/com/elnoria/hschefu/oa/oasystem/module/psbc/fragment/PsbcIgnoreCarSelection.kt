/*
 * Item-and-index selection callback that does nothing when invoked.
 */
package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

object PsbcIgnoreCarSelection : (String, Int) -> Unit {
    override fun invoke(item: String, index: Int) {
    }
}
