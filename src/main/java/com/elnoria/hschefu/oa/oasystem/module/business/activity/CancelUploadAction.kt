/*
 * Sets the shared Ref flag to true each time it is invoked, so any code holding the same Ref sees
 * the flag raised.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import kotlin.jvm.internal.Ref

internal class CancelUploadAction(private val canceled: Ref.BooleanRef) : Function0<Unit> {
    override fun invoke() {
        canceled.element = true
    }
}
