/*
 * Holds a car dealer's bank card, name, phone and image URLs, all nullable and mutable.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong.bean

data class CarDealer(
    //银行卡号
    var bankCardNo: String?,
    //营业执照照片
    var businessLicenseImageUrl: String?,
    //名称
    var name: String?,
    //电话
    var phone: String?,
    //门店照片
    var shopSignImageUrl: String?
)
