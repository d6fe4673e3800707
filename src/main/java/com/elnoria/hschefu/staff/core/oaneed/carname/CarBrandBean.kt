package com.elnoria.hschefu.staff.core.oaneed.carname

/**
 * A brand of the OA car picker as the server sends it. A row without pinyin is a section header
 * (see SortUtils.sortBrandList).
 */
class CarBrandBean {
    var car_brand_id: String? = null
    var car_brand_name_cn: String = ""
    var car_brand_name_pinyin: String? = null
    var car_brand_img: String? = null
}
