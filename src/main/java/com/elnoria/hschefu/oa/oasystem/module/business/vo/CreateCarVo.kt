package com.elnoria.hschefu.oa.oasystem.module.business.vo

import java.io.Serializable

/**
 * 创建业务时带入的车辆信息 (filled from a car of the stock, or from the VIN lookup)
 */
class CreateCarVo : Serializable {
    /** VIN */
    var vin: String? = null
    /** 车型名 */
    var carModel: String? = null
    /** 车型Id */
    var autohomeid: String? = null
    /** VIN图片 */
    var vinImageUrl: String? = null
    /** 商业险到期 */
    var buessCheckDate: String? = null
    /** 交强险到期 */
    var strongRiskDate: String? = null
    /** 年检到期 */
    var yearCheckDate: String? = null
    /** 排量 */
    var capacity: String? = null
    /** 里程 */
    var km: String? = null
    /** 上牌日期 */
    var regdate: String? = null
    var skylightType: String? = null
    var color: String? = null
    var gearBox: String? = null
    var carDes: String? = null
    var carId: String? = null
    /** 车辆图片 */
    var imageList: ArrayList<OaImg>? = null

    /** 车辆图片 */
    class OaImg : Serializable {
        var code: String? = null
        var img: String = ""
    }
}
