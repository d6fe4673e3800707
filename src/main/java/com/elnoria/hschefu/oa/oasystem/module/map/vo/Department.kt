/*
 * Department tree node with its id, name, user count and child departments.
 */
package com.elnoria.hschefu.oa.oasystem.module.map.vo

class Department(var deptId: Int = 0, var deptName: String = "", var userCount: Int = 0, var children: List<Department> = ArrayList())
