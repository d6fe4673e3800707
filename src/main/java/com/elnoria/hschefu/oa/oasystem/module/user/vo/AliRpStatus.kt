/*
 * Face-authorization status: a code defaulting to -1, message, details and expiry date.
 */
package com.elnoria.hschefu.oa.oasystem.module.user.vo

/**
 * description:刷脸授权状态VO
 */
class AliRpStatus {
	var status = -1
	var msg: String? = null
	var data: RealAuthData? = null
	var expireDate: String? = null
}
