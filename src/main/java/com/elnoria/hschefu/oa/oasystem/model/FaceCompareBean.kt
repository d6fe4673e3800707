/*
 * Same envelope fields as FaceCheckResponse, but carrying a Result and data-class equality.
 */
package com.elnoria.hschefu.oa.oasystem.model

data class FaceCompareBean(
        var globalRequestId: String?,
        var msg: String?,
        var result: Result?,
        var rtn: Int?
)
