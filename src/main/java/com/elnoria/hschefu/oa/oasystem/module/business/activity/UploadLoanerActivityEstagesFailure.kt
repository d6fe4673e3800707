/*
 * An RxJava Throwable consumer with an empty body. Passed as onError, it keeps RxJava from raising
 * OnErrorNotImplementedException.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import io.reactivex.functions.Consumer

// Ignores the error
internal object UploadLoanerActivityEstagesFailure : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
