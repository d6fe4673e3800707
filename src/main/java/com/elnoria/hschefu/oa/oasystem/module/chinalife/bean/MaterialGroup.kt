/*
 * Pairs a group name with its FileBeanItem list; either may be null.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

data class MaterialGroup(var groupName: String?, var materials: MutableList<FileBeanItem>?)
