/*
 * Receives an error from an RxJava stream and discards it, taking no action.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import io.reactivex.functions.Consumer

object BusinessDetailEstagesErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
    }
}
