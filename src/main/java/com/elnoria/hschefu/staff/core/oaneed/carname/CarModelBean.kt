package com.elnoria.hschefu.staff.core.oaneed.carname

/**
 * A model (series) of a brand in the OA car picker; rows are grouped by car_make_name_cn.
 */
class CarModelBean {
    var car_model_id: String? = null
    var car_make_name_cn: String = ""
}
