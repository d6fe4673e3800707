/*
 * An RxJava String consumer with an empty body, so a subscription can run without using its
 * emissions.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import io.reactivex.functions.Consumer

// Ignores the result
internal object UploadLoanerActivityEstagesSuccess : Consumer<String> {
    override fun accept(t: String) {

    }
}
