/*
 * Menu group with an integer id, a name and optional MenuBean children.
 */
package com.elnoria.hschefu.oa.oasystem.model.vo

import java.util.ArrayList

class HomeMenuBean {
    var children: ArrayList<MenuBean>? = null
    var id = 0
    var name: String = ""
}
