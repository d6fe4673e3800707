/*
 * Stateless RxJava error consumer shared as one object. Its accept takes no action.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import io.reactivex.functions.Consumer

internal object EstagesErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {

    }
}
