package com.elnoria.hschefu.oa.oasystem.module.business.vo

import java.io.Serializable

/**
 * @description 兴业东风----上传影像
 */
class PsbcUploadImage : Serializable {

  /**
   * Every field defaults to null, so an empty instance is valid.
   */
  var path: String? = null // 图片地址
  var code: String? = null
  var codeName: String? = null
  var imageName: String? = null // 对应的接口值为 fileType 的名字
}
