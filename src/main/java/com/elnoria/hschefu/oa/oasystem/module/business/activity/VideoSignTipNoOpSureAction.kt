/*
 * An action with no effect, for callers that require a callback but need no response.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

object VideoSignTipNoOpSureAction : Function0<Unit> {

    override fun invoke() {
    }
}
