/*
 * Accepts a String emitted by an RxJava stream and ignores it entirely.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import io.reactivex.functions.Consumer

object BusinessDetailEstagesSuccessConsumer : Consumer<String> {

    override fun accept(t: String) {
    }
}
