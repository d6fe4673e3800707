package com.elnoria.hschefu.oa.oasystem.model.vo

/**
 * The car a VIN decodes to (from the VIN OCR), as the detail screen reads it.
 */
class CarVinBean {
    var autohomeid: String? = null
    var brandname: String? = null
    var seriesname: String? = null
    var goodsname: String? = null
}
