package com.elnoria.hschefu.oa.oasystem.model

/**
 * Both fields are nullable, so a missing value is null rather than zero or false.
 */
data class Result(
    var similarity: Int?,
    var verifyResult: Boolean? //人证比对结果 "true":一致 "false":不一致
)
