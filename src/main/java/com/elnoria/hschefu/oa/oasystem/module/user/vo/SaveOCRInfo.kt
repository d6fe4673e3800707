/*
 * ID-card OCR results saved during card binding: holder, number, address, validity dates, image
 * URLs, issuing office and validation flag.
 */
package com.elnoria.hschefu.oa.oasystem.module.user.vo

/**
 * description:绑卡信息时保存OCR识别信息
 */
class SaveOCRInfo {
	var name: String? = null
	var credential: String? = null
	var address: String? = null
	var credentialStartDate: String? = null
	var credentialExpireDate: String? = null
	var credentialFrontImgUrl: String? = null
	var credentialBackImgUrl: String? = null
	var credentialSigningOffice: String? = null
	var isValidate: String? = null
}
