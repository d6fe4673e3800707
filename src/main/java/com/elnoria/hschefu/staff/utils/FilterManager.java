/*
 * Keeps the currently chosen filters in one static, process-wide map keyed by filter code, plus a
 * fixed table from twelve car filter keys to display labels. Callers add, find and remove filters
 * by key, take copies of all of them, restore a saved set with addAll, or clear everything or
 * everything except one key.
 */
package com.elnoria.hschefu.staff.utils;

import android.util.Log;

import com.google.gson.internal.LinkedTreeMap;
import com.elnoria.hschefu.staff.bean.FilterData;

import java.util.HashMap;
import java.util.Map;

public class FilterManager {

    /**
     * Gson's LinkedTreeMap iterates in insertion order, so filters come back in the order they
     * were added; putting an existing key replaces its value but keeps its place.
     */
    private static final LinkedTreeMap<String, FilterData> HOLDER_MAP = new LinkedTreeMap<>();
    private static final Map<String, Object> DICT_MAP = new HashMap<>();

    /**
     * The table is refilled on every call, and the repeated puts store the same values. Callers
     * receive the shared map itself, so any change they make to it persists.
     */
    public static Map<String, Object> getDictMap() {
        DICT_MAP.put("car-type", "车型");
        DICT_MAP.put("car-location", "车辆所在地");
        DICT_MAP.put("car-label", "热门车");
        DICT_MAP.put("car_age", "车龄");
        DICT_MAP.put("car_mileage", "行驶里程 ");
        DICT_MAP.put("car_minmi", "排量");
        DICT_MAP.put("cae_standard", "排放标准");
        DICT_MAP.put("car-color", "颜色");
        DICT_MAP.put("car-gearbox", "变速箱");
        DICT_MAP.put("car-seat", "座位数");
        DICT_MAP.put("car-fuel", "燃油类型");
        DICT_MAP.put("car-nationality", "国别");
        return DICT_MAP;
    }

    public static void addFilter(String key, FilterData filterData) {
        HOLDER_MAP.put(key, filterData);
    }

    public static FilterData findFilter(String key) {
        return HOLDER_MAP.get(key);
    }

    public static void removeFilter(String key) {
        HOLDER_MAP.remove(key);
    }

    public static LinkedTreeMap<String, FilterData> getAllFilter() {
        // Each entry is rebuilt as a new FilterData from its getters, so setting fields on the
        // copies leaves the held filters as they were. The map and ext values are whatever the
        // getters return. Every copy is logged at error level.
        LinkedTreeMap<String, FilterData> _map = new LinkedTreeMap<>();
        for (String _key : HOLDER_MAP.keySet()) {
            FilterData filterData = new FilterData();
            FilterData data = HOLDER_MAP.get(_key);
            filterData.setName(data.getName());
            filterData.setCode(data.getCode());
            filterData.setMax(data.getMax());
            filterData.setMin(data.getMin());
            filterData.setMap(data.getMap());
            filterData.setExt(data.getExt());
            filterData.sTime = data.sTime;
            filterData.ETime = data.ETime;
            Log.e(FilterManager.class.getSimpleName(), "getAllFilter: " + filterData.toString());
            _map.put(_key, filterData);
        }
        return _map;
    }

    public static void clearFilter() {
        HOLDER_MAP.clear();
    }

    /**
     * If the key has no filter, everything is cleared. Otherwise a copy is made, the map is
     * cleared and the copy is put back alone. Unlike getAllFilter, this copy leaves out sTime and
     * ETime.
     */
    public static void clearFilterWithout(String key) {
        FilterData filterData = HOLDER_MAP.get(key);
        if (filterData == null) {
            HOLDER_MAP.clear();
        } else {
            FilterData _filterData = new FilterData();
            _filterData.setName(filterData.getName());
            _filterData.setCode(filterData.getCode());
            _filterData.setMax(filterData.getMax());
            _filterData.setMin(filterData.getMin());
            _filterData.setMap(filterData.getMap());
            _filterData.setExt(filterData.getExt());
            HOLDER_MAP.clear();
            HOLDER_MAP.put(key, _filterData);
        }
    }

    /**
     * Replaces every held filter with the given entries, in the given map's order.
     */
    public static void addAll(LinkedTreeMap<String, FilterData> map) {
        HOLDER_MAP.clear();
        HOLDER_MAP.putAll(map);
    }

    /**
     * Removes exactly the twelve keys listed in getDictMap; filters stored under any other key
     * remain.
     */
    public static void deldectUpFilter() {
        HOLDER_MAP.remove("car-type");
        HOLDER_MAP.remove("car-location");
        HOLDER_MAP.remove("car-label");
        HOLDER_MAP.remove("car_age");
        HOLDER_MAP.remove("car_mileage");
        HOLDER_MAP.remove("car_minmi");
        HOLDER_MAP.remove("cae_standard");
        HOLDER_MAP.remove("car-color");
        HOLDER_MAP.remove("car-gearbox");
        HOLDER_MAP.remove("car-seat");
        HOLDER_MAP.remove("car-fuel");
        HOLDER_MAP.remove("car-nationality");
    }
}
