/*
 * Loads lookup dictionaries from the remote API and stores them locally, either in preferences
 * through PreUtils or in tables through DBDict. saveAll fetches one combined dictionary and passes
 * it to saveMap, which sends each top-level entry to storage by its shape and key. Nested objects
 * go to PreUtils as a whole, and known list keys go to a private saver that builds beans and
 * writes them to DBDict. The other public fetchers each load one list and store it directly. The
 * fetchers block on a network call, so they must run off the main thread.
 */
package com.elnoria.hschefu.staff.utils

import android.support.annotation.WorkerThread
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.bean.dict.CarBrandBean
import com.elnoria.hschefu.staff.bean.dict.CarImgModule
import com.elnoria.hschefu.staff.bean.dict.CityBean
import com.elnoria.hschefu.staff.bean.dict.ColorBean
import com.elnoria.hschefu.staff.bean.filter.CarTypeBean
import com.elnoria.hschefu.staff.db.DBDict
import org.jetbrains.anko.AnkoLogger
import java.io.IOException

object DictManager : AnkoLogger {

    /**
     * Blocks on execute(). A null body or a null data field raises IOException. The data must be a
     * Gson LinkedTreeMap, which is what Gson builds for an untyped JSON object.
     */
    @WorkerThread
    @Throws(IOException::class)
    fun saveAll() {
        val resps = ApiService.getInstance().all.execute().body()
        val map = (resps?.data ?: throw IOException("Empty dictionary response")) as LinkedTreeMap<String, *>
        saveMap(map)
    }

    @WorkerThread
    @Throws(IOException::class)
    fun saveCarBrand() {
        val resps = ApiService.getInstance().allBrand.execute().body()
        // Brands are sorted by SortUtils before they are stored. A null response passes null into
        // the sort.
        val sortList: List<CarBrandBean>? = SortUtils.sortBrandList(resps?.data)
        DBDict.getInstance(AppManager.getInstance()).saveAllCarBrand(sortList)
    }

    /**
     * Each top-level key is handled on its own. Values that are neither maps nor lists are
     * ignored, as are lists under keys not named in the when.
     */
    fun saveMap(map: LinkedTreeMap<String, *>) {
        for (key in map.keys) {

            val value = map[key]
            if (value is LinkedTreeMap<*, *>) {
                try {
                    // A nested object is saved under its own key. A cast failure is only logged,
                    // and the loop goes on with the next key.
                    PreUtils.saveMap(value as LinkedTreeMap<String, String>?, key)
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                }

            }
            if (value is ArrayList<*>) {
                val arrayList = value as ArrayList<*>?
                key?.let {
                    when (key) {
                        "car-exam" -> saveExam(arrayList)
                        "area-city" -> saveCity(arrayList)
                        "car-color" -> saveColor(arrayList)
                        "car-type" -> saveType(arrayList)
                        "car-img-type" -> saveCarimgType(arrayList)
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Like saveAllModel, saveAllYear and saveAllDetail, this passes the response data to DBDict as
     * it is, null included, with no sorting.
     */
    @WorkerThread
    @Throws(IOException::class)
    fun saveAllMake() {
        val dbDict = DBDict.getInstance(AppManager.getInstance())
        val resps = ApiService.getInstance().allMake.execute().body()
        dbDict.saveCarMake(resps?.data)
    }

    @WorkerThread
    @Throws(IOException::class)
    fun saveAllModel() {
        val dbDict = DBDict.getInstance(AppManager.getInstance())
        val resps = ApiService.getInstance().allModel.execute().body()
        dbDict.saveCarMOdelTable(resps?.data)
    }

    @WorkerThread
    @Throws(IOException::class)
    fun saveAllYear() {
        val dbDict = DBDict.getInstance(AppManager.getInstance())
        val resps = ApiService.getInstance().allYear.execute().body()
        dbDict.saveCarYearTable(resps?.data)
    }

    @WorkerThread
    @Throws(IOException::class)
    fun saveAllDetail() {
        val dbDict = DBDict.getInstance(AppManager.getInstance())
        val resps = ApiService.getInstance().allDetail.execute().body()
        dbDict.saveCarDetailTable(resps?.data)
    }

    /**
     * Unlike the other savers, this one is public and returns the sorted list it stored.
     */
    fun saveCity(citys: ArrayList<*>?): ArrayList<CityBean> {

        val cityBeanArrayList = ArrayList<CityBean>()

        citys?.let {
            for (obj in it) {
                // Entries that are not maps are skipped silently.
                if (obj is LinkedTreeMap<*, *>) {
                    try {

                        val cityBean = CityBean()
                        val map = obj as LinkedTreeMap<String, Any>
                        cityBean.setLpn(map["lpn"] as ArrayList<String>)
                        cityBean.code = map["code"] as String
                        cityBean.name = map["name"] as String
                        cityBean.pinyin = map["pinyin"] as String
                        // A missing "hot" flag counts as false.
                        if(map["hot"]!=null){
                            cityBean.hot = map["hot"] as Boolean
                        }else{
                            cityBean.hot = false
                        }

                        cityBeanArrayList.add(cityBean)

                    } catch (e: ClassCastException) {
                        e.printStackTrace()
                        // A single malformed city aborts the whole import. The method returns an
                        // empty list, and this call writes nothing to DBDict.
                        return ArrayList()
                    }

                }
            }
        }
        // Null or empty input still reaches this point, so saveAllCity then receives an empty
        // list.
        val sortList = SortUtils.sortCityList(cityBeanArrayList)
        DBDict.getInstance(AppManager.getInstance()).saveAllCity(sortList)
        return sortList
    }

    /**
     * A bad entry is skipped and the rest are kept. For example, in three entries where the second
     * is a string, two colors are saved.
     */
    private fun saveColor(colors: ArrayList<*>?) {
        val colorBeanArrayList = ArrayList<ColorBean>()
        colors?.let {
            for (obj in it) {
                try {
                    val colorBean = ColorBean()
                    val data = obj as Map<String, String>
                    colorBean.setCode(data["code"])
                    colorBean.setColor(data["color"])
                    colorBean.setImg(data["img"])
                    colorBean.setText(data["text"])

                    colorBeanArrayList.add(colorBean)
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                }

            }
        }
        DBDict.getInstance(AppManager.getInstance()).saveColor(colorBeanArrayList)
    }

    /**
     * Uses the same skip-per-entry policy as saveColor. Absent keys leave the matching field null.
     */
    private fun saveType(carTypeBeen: ArrayList<*>?) {
        val carTypeBeanArrayList = ArrayList<CarTypeBean>()
        carTypeBeen?.let {
            for (obj in it) {
                try {
                    val carTypeBean = CarTypeBean()
                    val data = obj as Map<String, String>
                    carTypeBean.type = data["type"]
                    carTypeBean.img = data["img"]
                    carTypeBean.name = data["name"]

                    carTypeBeanArrayList.add(carTypeBean)
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                }

            }
        }
        DBDict.getInstance(AppManager.getInstance()).saveCarType(carTypeBeanArrayList)
    }

    /**
     * Exam data is not parsed. It is stored as raw JSON text under "car-exam", and a null list
     * serializes as "null".
     */
    private fun saveExam(exam: ArrayList<*>?) {
        val gson = Gson()
        PreUtils.putString("car-exam", gson.toJson(exam))
    }

    /**
     * Uses the same skip-per-entry policy as saveColor before writing to DBDict.
     */
    private fun saveCarimgType(type: ArrayList<*>?) {
        val carSourcePictypeArrayList = ArrayList<CarImgModule>()
        type?.let {
            for (obj in it) {
                try {
                    val carImgModule = CarImgModule()
                    val data = obj as Map<String, String>
                    carImgModule.name = data["name"]
                    carImgModule.type = data["type"]
                    carImgModule.sensitive = data["sensitive"]
                    carSourcePictypeArrayList.add(carImgModule)
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                }

            }
        }
        DBDict.getInstance(AppManager.getInstance()).saveCarImgType(carSourcePictypeArrayList)
    }

}
