package com.elnoria.hschefu.oa.oasystem.module.user.vo

/**
 * The account's security check as querySecurityStatus / queryOrderSecurityStatus answer it: code 0
 * passes, 1 to 3 ask for a face check, 4 to 6 ask for the ID card; msg tells why.
 */
class SecurityStatus {
    var code: Int = 0
    var msg: String? = null
}
