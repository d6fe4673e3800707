/*
 * Identity details from face authorization: name, ID card number and images, face image, address
 * with numeric region codes and card dates.
 */
package com.elnoria.hschefu.oa.oasystem.module.user.vo

/**
 * description:刷脸授权状态对象信息VO
 */
class RealAuthData {
	var name: String? = null
	var idCard: String? = null
	var sex = 0
	var address: String? = null
	var province = 0
	var city = 0
	var area = 0
	var town: Int = 0
	var idCardFrontUrl: String? = null
	var idCardBackUrl: String? = null
	var faceUrl: String? = null
	var nation: String? = null
	var idCardStartDate: String? = null
	var idCardExpiry: String? = null
}
