/*
 * Holds a nullable list of GpsWarnBean entries with nullable totalNum and totalPage counts.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.bean

class GpsBean {
    var list: List<GpsWarnBean>? = null
    var totalNum: Int? = null
    var totalPage: Int? = null
}
