/*
 * Serializable holder for one image category: its code, name, count limits and a growable list of
 * image path strings.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

import java.io.Serializable

/**
 * @description   兴业东风提交接口上传的列表接口的封装类
 */
class PsbcImageVo : Serializable {

  var code: String=""
  var codeName: String=""
  var minCount: Int ?= null
  var maxCount: Int? = null

  //图片
  var paths=ArrayList<String>()
  var imageName: String = "" // 对应的接口值为 fileType

}
