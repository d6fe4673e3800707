package com.elnoria.hschefu.staff.core.oaneed.carname

/**
 * Orders the OA picker's brands by pinyin ('#' last) and puts a header row (a brand without
 * pinyin, named by the first letter) before each letter group.
 */
object SortUtils {
    fun sortBrandList(brands: List<CarBrandBean>): ArrayList<CarBrandBean> {
        val sorted = brands.sortedWith(Comparator { l, r ->
            val lp = l.car_brand_name_pinyin ?: ""
            val rp = r.car_brand_name_pinyin ?: ""
            when {
                lp.startsWith("#") == rp.startsWith("#") -> lp.compareTo(rp)
                lp.startsWith("#") -> 1
                else -> -1
            }
        })
        val result = ArrayList<CarBrandBean>()
        var letter: Char? = null
        for (brand in sorted) {
            val first = (brand.car_brand_name_pinyin ?: "#").firstOrNull() ?: '#'
            if (first != letter) {
                letter = first
                result.add(CarBrandBean().apply { car_brand_name_cn = first.toString() })
            }
            result.add(brand)
        }
        return result
    }
}
