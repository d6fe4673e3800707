package com.elnoria.hschefu.oa.oasystem.module.overdue.entities

/**
 * One node of the department tree getDepartments answers: a department (isDept) or a user, with
 * its depth in the tree (level, 0 at the top) and its children. isExpand and isChecked are the
 * selector's own state.
 */
class Node {
    var id: Int = 0
    var name: String? = null
    var isDept: Boolean = false
    var level: Int = 0
    var children: List<Node>? = null
    var isExpand: Boolean = false
    var isChecked: Boolean = false
}
