/*
 * Stateless RxJava consumer of String results shared as one object. Its accept takes no action.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import io.reactivex.functions.Consumer

internal object EstagesSuccessConsumer : Consumer<String> {
    override fun accept(t: String) {
    }
}
