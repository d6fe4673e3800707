/*
 * Serializable car record holding the VIN, its image URL, the model name and the model id.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.form

import java.io.Serializable

class CarVo : Serializable {
    /** VIN */
    var vin: String? = null
    /** 车型名 */
    var carModel: String? = null
    /** 车型Id */
    var autohomeid: String? = null
    /** VIN图片 */
    var vinImageUrl: String? = null

}
