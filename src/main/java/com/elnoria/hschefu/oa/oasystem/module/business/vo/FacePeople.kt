/*
 * Serializable face-signing record for one person on a loan; faceState, liveVideoUrl,
 * similarityDegree and isChecked are var so they can change in place.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

import java.io.Serializable

data class FacePeople(
    val cardPath1: String? = "",
    val cardPath2: String? = "",
    val credential: String? = "",
    val custType: Int,
    val innerGuarantor: Int,
    val customerName: String? = "",
    var faceState: Int,
    val id: Int,
    val custId: Int,
    var liveVideoUrl: String? = "",
    val loanChannel: Int,
    val phone: String? = "",
    val queueName: String? = "",
    var similarityDegree: String = "0", //匹配度
    var isChecked: Boolean = false,
    val videoUrl: String? = ""//人脸签约
) : Serializable {
    /**
     * Counts as signed only when faceState is exactly 1; every other value, such as 0 or 2, is
     * treated as not signed.
     */
    fun isFaceSignSuccess(): Boolean {
        return faceState == 1
    }
}
