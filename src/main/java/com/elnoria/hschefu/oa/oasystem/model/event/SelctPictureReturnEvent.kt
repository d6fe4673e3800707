/*
 * Serializable holder pairing an optional IdCardInfoVo with an optional UploadImageBean; both stay
 * null until assigned.
 */
package com.elnoria.hschefu.oa.oasystem.model.event

import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.vo.IdCardInfoVo

import java.io.Serializable

class SelctPictureReturnEvent : Serializable {
    var results: IdCardInfoVo? = null
    var imageBean: UploadImageBean? = null
}
