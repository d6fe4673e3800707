/*
 * Consumer that accepts a Disposable and ignores it entirely.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

private object NoOpDisposableConsumer : Consumer<Disposable> {
    override fun accept(t: Disposable?) {}
}
