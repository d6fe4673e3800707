/*
 * Holds one image category's code, names, count limits and CustomImageItem.Data list; unlike
 * PsbcViewModel it has no fileType field.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem

/**
 * @description  微众银行vo
 */
class WzViewModel {
  var minCount: Int? = null
  var maxCount: Int? = null

  var paths = ArrayList<CustomImageItem.Data>()
  var code: String = ""
  var codeName: String = ""
  var imageName: String? = null // 对应的接口值为 fileType 的名字
  var displayName: String = ""

}
