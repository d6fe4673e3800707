/*
 * Accepts an item name and index and ignores both.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

internal object ShowCarsCallback : (String, Int) -> Unit {
    override fun invoke(name: String, index: Int) {

    }
}
