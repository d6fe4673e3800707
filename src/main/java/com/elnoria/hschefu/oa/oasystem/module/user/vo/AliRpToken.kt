/*
 * Face-scan token, plus a duration field that defaults to 0.
 */
package com.elnoria.hschefu.oa.oasystem.module.user.vo

/**
 * description:刷脸token信息VO
 */
class AliRpToken {
	var token: String? = null
	var durationSecondd = 0
}
