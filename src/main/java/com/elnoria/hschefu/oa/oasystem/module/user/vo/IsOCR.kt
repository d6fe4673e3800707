package com.elnoria.hschefu.oa.oasystem.module.user.vo

/**
 * description:
 * 判断是否绑卡，并且返回是否去调用ORC
 */
class IsOCR (
		var credentialFrontImgUrl: String?,
		var sysValue:String?
)
