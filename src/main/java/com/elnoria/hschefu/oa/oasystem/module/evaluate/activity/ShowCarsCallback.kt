/*
 * Implements a callback taking an image URL and index; invoking it does nothing.
 */
package com.elnoria.hschefu.oa.oasystem.module.evaluate.activity

object ShowCarsCallback : (String, Int) -> Unit {
    override fun invoke(imgUrl: String, index: Int) {
    }
}
