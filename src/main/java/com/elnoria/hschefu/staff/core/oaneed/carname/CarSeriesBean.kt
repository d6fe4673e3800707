package com.elnoria.hschefu.staff.core.oaneed.carname

/**
 * One model-year detail of a model in the OA car picker; rows are grouped by car_year_year.
 */
class CarSeriesBean {
    var car_detail_id: String? = null
    var car_detail_name: String? = null
    var car_year_year: Int = 0
}
