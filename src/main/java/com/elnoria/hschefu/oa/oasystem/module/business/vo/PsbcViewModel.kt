/*
 * Counterpart of PsbcImageVo that is not serializable, holds CustomImageItem.Data entries instead
 * of path strings, and adds display name and file type.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem

/**
 * @description 兴业东风----图片项
 */
class PsbcViewModel {


  var minCount: Int ?= null
  var maxCount: Int? = null

  var paths=ArrayList<CustomImageItem.Data>()
  var code: String = ""
  var codeName: String = ""
  var imageName: String? = null // 对应的接口值为 fileType 的名字
  var displayName: String = ""
  var fileType : String = ""

}
