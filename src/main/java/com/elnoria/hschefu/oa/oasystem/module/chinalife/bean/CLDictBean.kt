/*
 * Groups named lists of DictBean entries into one holder with no behaviour of its own.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

import com.elnoria.hschefu.oa.oasystem.model.other.DictBean

import java.util.ArrayList

/**
 * Unlike Button and ChinaLifeDetailBean, this class does not implement Serializable, so Java
 * serialization of an instance fails.
 */
class CLDictBean {
	/**
	 * Every list stays null until assigned, so readers must null-check before iterating; null and
	 * empty are distinct states.
	 */
	var GSC_CAR_KIND: ArrayList<DictBean>? = null
	var GSC_CAR_TRANSMISSION: ArrayList<DictBean>? = null
	var GSC_CAR_USE: ArrayList<DictBean>? = null
	var GSC_CAR_USER_RELATION: ArrayList<DictBean>? = null
	var GSC_EXTRA_GUARANTOR: ArrayList<DictBean>? = null
	var GSC_FUEL_TYPE: ArrayList<DictBean>? = null
	var GSC_GK_KIND: ArrayList<DictBean>? = null
	var GSC_HOME_TYPE: ArrayList<DictBean>? = null
	var GSC_IS_FACT: ArrayList<DictBean>? = null
	var GSC_IS_LEGAL: ArrayList<DictBean>? = null
	var GSC_IS_MARRY: ArrayList<DictBean>? = null
	var GSC_QS_RELATION: ArrayList<DictBean>? = null
	var GSC_RENT_KIND: ArrayList<DictBean>? = null
	var PSBC_CAR_COLOR: ArrayList<DictBean>? = null
	var PSBC_EDUCATION_LEVEL: ArrayList<DictBean>? = null
	var ethnic: ArrayList<DictBean>? = null//民族
	var sex: ArrayList<DictBean>? = null
	var unit_type: ArrayList<DictBean>? = null
	var use_type: ArrayList<DictBean>? = null
}
