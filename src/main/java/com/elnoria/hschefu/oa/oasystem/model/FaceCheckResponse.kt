/*
 * Response envelope with request id, message, return code and a nullable FaceResult.
 */
package com.elnoria.hschefu.oa.oasystem.model

class FaceCheckResponse(
        var globalRequestId: String?,
        var msg: String?,
        var result: FaceResult?,
        var rtn: Int?
)
