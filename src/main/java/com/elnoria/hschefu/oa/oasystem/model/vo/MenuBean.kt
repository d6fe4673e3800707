package com.elnoria.hschefu.oa.oasystem.model.vo

/**
 * One entry of the user's home menu; url names the function (a HomeMenuConvertUtil.MenuType).
 */
class MenuBean {
    var id = 0
    var name: String = ""
    var url: String = ""
    /** 1 when the entry shows on the home page; absent in some replies. */
    var selected: Int? = null
}
