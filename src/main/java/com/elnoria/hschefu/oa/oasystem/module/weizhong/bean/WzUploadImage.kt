/*
 * Describes one uploaded image by material type code and name, image name and path, all starting
 * null.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong.bean

class WzUploadImage {
    var code: String? = null//资料类型
    var codeName: String? = null//资料名称
    var imageName: String? = null//图片名称
    var path: String? = null//路径
}
