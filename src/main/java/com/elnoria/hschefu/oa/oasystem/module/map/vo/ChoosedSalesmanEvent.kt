/*
 * Event carrying the salesman the user picked from the list.
 */
package com.elnoria.hschefu.oa.oasystem.module.map.vo

class ChoosedSalesmanEvent(val salesman: SalesmanVo)
