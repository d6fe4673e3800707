package com.elnoria.hschefu.oa.oasystem.module.business.vo

import com.elnoria.hschefu.oa.oasystem.model.vo.BaseVo

/**
 * description: 片区管理Item
 */
data class AreaManagerVo(val id: Long, val name: String, val phone: String, val typeName: String) :
    BaseVo()
