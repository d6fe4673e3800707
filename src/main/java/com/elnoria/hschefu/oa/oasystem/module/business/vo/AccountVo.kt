/*
 * Holds a logged-in account's credentials, token and server addresses as nullable, mutable,
 * serializable fields.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

import java.io.Serializable

/**
 * 账号已登录实体
 */
class AccountVo : Serializable {
    var account: String? = null
    var password: String? = null
    var queue: String? = null
    var serverUrl: String? = null
    var token: String? = null
    var url: String? = null
}
