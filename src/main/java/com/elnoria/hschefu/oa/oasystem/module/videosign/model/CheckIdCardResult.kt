package com.elnoria.hschefu.oa.oasystem.module.videosign.model

/**
 * Answer of the ID card check (/id/distinguish-check): code "1" when the check ran; the card
 * passed when result.distinguish.code is "0", else result.distinguish.message says why not.
 */
data class CheckIdCardResult(
    val code: String? = null,
    val message: String? = null,
    val result: Result = Result()
) {
    data class Result(
        val distinguish: Distinguish = Distinguish()
    )

    data class Distinguish(
        val code: String? = null,
        val message: String? = null
    )
}
