/*
 * Mutable query model of optional vehicle filters with a nested pager. Every filter starts as
 * null, so only the fields a caller sets carry values. toString prints all fields, including the
 * private local.
 */
package com.elnoria.hschefu.staff.bean

/**
 *
 * 查询模型
 */
class PostPageBean{
    var brandId: String? = null
    var city: String? = null
    var color: String? = null
    var desc: Int? = null
    var fuelType: String? = null
    var gearbox: String? = null
    var id: String? = null
    var keyWord: String? = null
    private var local: Int? = null
    var localCar: Int? = null
    var maxAge: Int? = null
    var maxMileage: Int? = null
    var maxMl: Int? = null
    var maxPrice: Int? = null
    var minAge: Int? = null
    var minMileage: Int? = null
    var minMl: Int? = null
    var minPrice: Int? = null
    var mlStandard: Int? = null
    var modelId: String? = null
    var nationality: String? = null
    var order: String? = null
    var pager: PagerBean? = null
    var seat: Int? = null
    var type: String?=null
    var labels: List<String>?=null
    var lpn: List<String>?=null
    var stime:String?=null
    var etime:String?=null

    /**
     * Strips the brackets and splits on commas, so "[A1,B2]" becomes ["A1", "B2"]. A space after a
     * comma is kept, so "[A1, B2]" gives " B2". An empty string gives one empty element, and null
     * text sets lpn to null.
     */
    fun setlpn(lpnText: String?) {
        lpn = lpnText?.replace("[","")?.replace("]","")?.split(",")
    }

    /**
     * Paging defaults to page 1 with 10 items per page, and counts starts at 0.
     */
    class PagerBean {
        var id: String? = null
        var counts:Int = 0
        var page = 1
        var size = 10
    }

    override fun toString(): String {
        return "PostPageBean(brandId=$brandId, city=$city, color=$color, desc=$desc, fuelType=$fuelType, gearbox=$gearbox, id=$id, keyWord=$keyWord, local=$local, localCar=$localCar, maxAge=$maxAge, maxMileage=$maxMileage, maxMl=$maxMl, maxPrice=$maxPrice, minAge=$minAge, minMileage=$minMileage, minMl=$minMl, minPrice=$minPrice, mlStandard=$mlStandard, modelId=$modelId, nationality=$nationality, order=$order, pager=$pager, seat=$seat, type=$type, labels=$labels, lpn=$lpn, stime=$stime, etime=$etime)"
    }


}
