/*
 * Holds one file entry's code with optional, mutable metadata.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

import java.util.ArrayList

/**
 * Only code is a constructor property, so the generated equals and hashCode compare code alone,
 * and copy sets the other fields back to null.
 */
data class FileBeanItem(var code:String?) {
    var codeName:String?=null
    var remark:String?=null
    var minCount:Int?=null
    var maxCount:Int?=null
    var imageName:String?=null//正面，反面，或者外观
    var displayName:String?=null
    var fileType:String?=null
    var paths:ArrayList<String>? = null
}
