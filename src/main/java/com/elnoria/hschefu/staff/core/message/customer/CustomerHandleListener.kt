package com.elnoria.hschefu.staff.core.message.customer

/** What is done to a clue customer from the list: closed as won, as lost, or a note added. */
interface CustomerHandleListener {
    fun toSuccess(id: String?, msg: String?)

    fun toFailed(id: String?, msg: String?)

    fun appendEdit(id: String?, msg: String?)
}
