/*
 * Response body holding a list of departments under deptVos.
 */
package com.elnoria.hschefu.oa.oasystem.module.map.vo

class DepartmentsDataVo(var deptVos: List<Department>) {
}
