/*
 * Describes one material type and the file paths gathered for it, with count limits that default
 * to zero.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong.bean

class MaterialBean {
    //类型代码
    var code: String = ""
    var codeName: String = ""
    var displayName: String = ""
    /**
     * Starts as an empty list, never null.
     */
    var paths: ArrayList<String> = ArrayList()

    var maxCount: Int = 0
    // 最小要求数量
    var minCount: Int = 0
    // 备注
    var remark: String? = null
    var fileType: String? = null
    var imageName: String? = null
}
