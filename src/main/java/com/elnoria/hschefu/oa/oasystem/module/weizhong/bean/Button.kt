/*
 * Carries four non-null boolean flags as one value, compared by all four.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong.bean

data class Button(
    var addMaterialEnable: Boolean,
    var addSpEnable: Boolean,
    //本人人脸识别状态
    var faceState: Boolean,
    //转员工人脸识别
    var faceCheck: Boolean
)
