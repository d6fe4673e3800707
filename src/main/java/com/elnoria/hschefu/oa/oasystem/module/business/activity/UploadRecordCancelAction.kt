/*
 * Invoking it sets the shared canceled flag to true, and nothing here resets it.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import kotlin.jvm.internal.Ref

/**
 * 标记上传已取消
 */
class UploadRecordCancelAction(private val canceled: Ref.BooleanRef): () -> Unit {

    override fun invoke() {
        this.canceled.element = true
    }
}
