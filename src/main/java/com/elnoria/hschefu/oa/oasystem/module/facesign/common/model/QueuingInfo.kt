/*
 * Holds a caller's place in the queue, built from a socket message.
 */
package com.elnoria.hschefu.oa.oasystem.module.facesign.common.model

import com.elnoria.hschefu.oa.oasystem.module.facesign.common.util.SocketMessage

class QueuingInfo {
    var id = ""
    var position = 0
    var queuingTime = 0

    /**
     * Copies lrId and waitQueueNo from the message data; queuingTime always starts at zero.
     */
    constructor(message: SocketMessage) {
        this.id = ""
        val data = message.data
        this.id = data.lrId
        this.position = data.waitQueueNo
        this.queuingTime = 0
    }
}
