package com.elnoria.hschefu.staff.core.message.modify

import com.elnoria.hschefu.staff.bean.ModifyCarDetailVo

/** Hands the pictures of a modify request from the car screen to the picture screen. */
object ModifyImageTemp {
    var tempList: ArrayList<ModifyCarDetailVo.ImageVo>? = null
}
