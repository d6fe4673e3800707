/*
 * One page of salesmen, plus the total count the list reports.
 */
package com.elnoria.hschefu.oa.oasystem.module.map.vo

class SalesmanDataVo(var data: List<SalesmanVo>) {
    var totalNum: Int = 0
    var totalPage: Int = 0
}
