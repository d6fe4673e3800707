/*
 * A serializable holder of signing inputs: customer identity, phone, ID card image URLs and live
 * video details. Every field starts null until it is set.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.form

import java.io.Serializable

class SignDataForm : Serializable {
    var customerName: String? = null
    var credential: String? = null
    var phone: String? = null
    var idCardFrontImageUrl: String? = null
    var idCardBackImageUrl: String? = null
    var liveVideoUrl: String? = null
    var businessId: String? = null
    var specialVideoCheck: Boolean? = null
    var videoRecordId: Int? = null
}
