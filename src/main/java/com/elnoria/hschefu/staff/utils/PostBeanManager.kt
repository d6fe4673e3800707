/*
 * Builds a fresh PostPageBean from the filters FilterManager currently holds, every time
 * filterPostBy is read. Each filter key that is present fills one or two bean fields: a code is
 * copied as a string or parsed to Int, a min/max pair is copied as is or multiplied by 10000, and
 * a time entry supplies both start and end. A key with no entry leaves that field at the bean's
 * default. If getAllFilter returns null, every lookup yields null and the bean comes back
 * untouched.
 */
package com.elnoria.hschefu.staff.utils

import com.elnoria.hschefu.staff.bean.PostPageBean

object PostBeanManager {

    /**
     * The getter has no backing field, so each read builds a new bean and reflects the filter
     * state at that moment.
     */
    val filterPostBy: PostPageBean
        get() {
            val allFilter = FilterManager.getAllFilter()
            val init = PostPageBean()
            run {
                // Only the entry itself is checked here, so a present entry with a null code still
                // overwrites type.
                val fd = allFilter?.get("car-type")
                if (fd != null) {
                    init.type = fd.code
                }
            }
            run {
                val fd = allFilter?.get("car-location")
                // The code is checked for null before parsing, but Integer.parseInt throws
                // NumberFormatException if the code is not numeric.
                if (null != fd?.code) {
                    init.localCar = Integer.parseInt(fd.code)
                }
            }
            run {
                val fd = allFilter?.get("car_order")
                if (null != fd?.code) {
                    init.order = fd.code                }
            }
            run {
                val fd = allFilter?.get("car_desc")
                if (null != fd?.code) {
                    init.desc = Integer.parseInt(fd.code)
                }
            }
            run {
                val fd = allFilter?.get("car_brand")
                if (fd != null) {
                    init.brandId = fd.code
                }
            }
            run {
                val fd = allFilter?.get("car_model")
                if (fd != null) {
                    init.modelId = fd.code
                }
            }
            run {
                val fd = allFilter?.get("car_age")
                if (null != fd) {
                    init.maxAge = fd.max
                }
            }
            run {
                val fd = allFilter?.get("car_age")
                if (null != fd) {
                    init.minAge = fd.min
                }
            }
            run {
                val fd = allFilter?.get("car_mileage")
                if (null != fd) {
                    // Both bounds are scaled by 10000, so a max of 5 becomes 50000.
                    init.maxMileage = (fd.max * 10000)
                }
            }
            run {
                val fd = allFilter?.get("car_mileage")
                if (null != fd) {
                    init.minMileage = (fd.min * 10000)
                }
            }
            run {
                val fd = allFilter?.get("car_minmi")
                if (null != fd) {
                    // Unlike car_mileage, car_minmi bounds are copied without scaling.
                    init.maxMl = fd.max
                }
            }
            run {
                val fd = allFilter?.get("car_minmi")
                if (null != fd) {
                    init.minMl = fd.min
                }
            }
            run {
                val fd = allFilter?.get("car_price")
                if (null != fd) {
                    // Price bounds use the same scaling, so a min of 3 becomes 30000.
                    init.maxPrice = (fd.max * 10000)
                }
            }
            run {
                val fd = allFilter?.get("car_price")
                if (null != fd) {
                    init.minPrice = (fd.min * 10000)
                }
            }
            run {
                val fd = allFilter?.get("cae_standard")
                if (null != fd?.code) {
                    init.mlStandard = Integer.parseInt(fd.code)
                }
            }
            run {
                val fd = allFilter?.get("car-color")
                if (null != fd) {
                    init.color = fd.code
                }
            }
            run {
                val fd = allFilter?.get("key_word")
                if (null != fd) {
                    init.keyWord = fd.code
                }
            }
            run {
                val fd = allFilter?.get("car-gearbox")
                if (null != fd) {
                    init.gearbox = fd.code
                }
            }
            run {
                val fd = allFilter?.get("car-seat")
                if (null != fd?.code) {
                    init.seat = Integer.parseInt(fd.code)
                }
            }
            run {
                val fd = allFilter?.get("car-fuel")
                if (null != fd) {
                    init.fuelType = fd.code
                }
            }
            run {
                val fd = allFilter?.get("car-nationality")
                if (null != fd) {
                    init.nationality = fd.code
                }
            }
            // From here one mutable fd is reused, and the value it holds last is the area-city
            // entry, which the final block reads.
            var fd = allFilter?.get("car-label")
            if (null != fd) {
                // The single code is wrapped in a one-element list.
                init.labels = listOf(fd.code)
            }
            fd = allFilter?.get("find-car-time")
            if (null != fd) {
                init.stime = fd.sTime
            }
            fd = allFilter?.get("find-car-time")
            if (null != fd) {
                init.etime = fd.ETime
            }
            fd = allFilter?.get("area-city")
            if (null != fd) {
                // A code of "0" leaves city at its default.
                if (fd.code != "0") {
                    init.city = fd.code
                }
            }
            run {
                // fd still holds the area-city entry, so its ext goes to setlpn only when the code
                // is present and not "0".
                if (null != fd?.code) {
                    if (fd.code != "0") {
                        init.setlpn(fd.ext)
                    }
                }
            }
            return init


        }
}
