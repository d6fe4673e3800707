/*
 * Mutable holder for one menu entry's id, icon, name, url and selection.
 */
package com.elnoria.hschefu.staff.bean

class MenuViewModel {
    var menuId: Int = 0
    var icon: Int = 0
    var name:String = ""
    var url:String = ""
    var selected:Int = 0
}
