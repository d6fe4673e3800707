package com.elnoria.hschefu.oa.oasystem.module.videosign.model

/**
 * Answer of the face comparison (/face/pair-package-photo): code "1" when the comparison ran,
 * with the similarity of the live face to the ID photo; otherwise message says why not.
 */
data class FaceCompareResult(
    val code: String? = null,
    val message: String? = null,
    val analyzeId: String? = null,
    val result: Result = Result()
) {
    data class Result(
        val pairVerifySimilarity: Double = 0.0
    )
}
