package com.elnoria.hschefu.oa.oasystem.module.business.activity

import io.reactivex.functions.Consumer

object BusinessDetailActivityEstagesCallBack1 : Consumer<String> {

    /**
     * The emitted string is discarded and nothing changes on success.
     */
    override fun accept(t: String) {
    }
}
