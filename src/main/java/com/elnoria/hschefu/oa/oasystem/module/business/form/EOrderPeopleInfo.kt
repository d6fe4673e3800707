/*
 * Serializable holder for one person's e-order data, whose role is one of the companion codes for
 * loaner, spouse or guarantor. Alongside flags, it collects the signature, video, photo, credit
 * and bank card file paths and the real-name auth data.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.form

import com.elnoria.hschefu.oa.oasystem.module.user.vo.RealAuthData
import java.io.Serializable

/** 电子订单人员填写信息*/
class EOrderPeopleInfo : Serializable {
    /**
     * Defaults to the loaner code, 101.
     */
    var type = TYPE_LOANER
    var isLocalPeople = false

    var isNewCar = false

    var signData: String? = null
    var signImgPath: String? = null
    var videoUrl: String? = null
    var authPath: String? = null
    var custPhotoPath: String? = null
    var creditPath: String? = null
    var realAuthData: RealAuthData? = null
    var livingImgPath: String? = null
    var electronicCreditPath: String? = null
    var loanerElectronicCreditPath1: String? = null
    var bankCardPath: String? = null
    var income: String? = null
    var phone: String? = null

    /**
     * Role codes 101 to 103, with private setters so only the companion can change them.
     */
    companion object {
         var TYPE_LOANER = 101
             private set
         var TYPE_SPOUSE = 102
             private set
         var TYPE_GUARANTOR = 103
             private set
    }
}
