/*
 * Listener for queue events; every hook has an empty default body, so subclasses override only the
 * events they need.
 */
package com.elnoria.hschefu.oa.oasystem.module.facesign.common.util

import com.elnoria.hschefu.oa.oasystem.module.facesign.common.model.QueuingInfo

abstract class RtcQueueCallback {
    /**
     * 队列位置信息改变
     */
    open fun queuingInfoChanged(info: QueuingInfo) {}

    /**
     * 主动取消排队
     */
    open fun cancelQueuing() {}

    /**
     * 已接通
     */
    open fun acceptCallSuccess(message: SocketMessage) {}
}
