/*
 * Holds driver licence details from a lookup, plus a result message and success flag.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

data class DriverLicenseInfoVo(val id:Long? = null,val licenseFileNumber:String? = null,val licenseNumber:String? = null,val name:String? = null) {
    /**
     * Can be read from outside but assigned only inside this class.
     */
    var msg: String? = null
        private set

    var succeed: Boolean = false
}
