package com.elnoria.hschefu.oa.oasystem.module.business.vo

/**
 * 合同表单与地址列表的封装实体
 */
class ContractAddressBean(var from: ContractBean.FormInfo,var addressList: ArrayList<String>)
