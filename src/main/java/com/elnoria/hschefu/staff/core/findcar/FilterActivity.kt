/*
 * Runs the advanced car filter screen, which edits the filters held by FilterManager and shows how
 * many cars match them. Three range sliders (car age 0–5, mileage 0–15, displacement 0–5) turn
 * user drags into a label and a FilterData entry. Grid lists built from the dictionary database,
 * stored preference maps or fixed maps select categories through FilterTypeAdapter, and after each
 * change filterCount posts the current request body and shows the newest count. initData runs on
 * every onStart and again after a dictionary download, and each time it rebuilds all sliders,
 * lists and titles from the stored filters. Confirm returns RESULT_OK without touching the
 * filters, while back hands the snapshot taken at creation to FilterManager.addAll.
 */
package com.elnoria.hschefu.staff.core.findcar

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.adapter.FilterTypeAdapter
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.isNetworkConnected
import com.elnoria.hschefu.staff.bean.FilterData
import com.elnoria.hschefu.staff.bean.filter.CarStrBean
import com.elnoria.hschefu.staff.bean.filter.CarTypeBean
import com.elnoria.hschefu.staff.bean.filter.FilterItem
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.utils.DictManager
import com.elnoria.hschefu.staff.utils.FilterManager
import com.elnoria.hschefu.staff.utils.PostBeanManager
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.widget.RangeSeekBar
import com.elnoria.hschefu.staff.widget.TitleLayout
import java.text.DecimalFormat
import retrofit2.Call

/**
 * Filter state itself lives in FilterManager; the activity keeps only the section toggles, the
 * creation-time snapshot and the request counter.
 */
class FilterActivity : BaseActivity() {

    /**
     * Open or closed state of each collapsible list, keyed by the same dict string given to its
     * adapter; a missing key is treated like true, so the first tap on a title hides its list.
     */
    private val bMap: HashMap<String, Boolean> = HashMap()
    /**
     * These are the filters as they were when the screen was created. onBackPressed re-applies
     * them.
     */
    private var lastMap: LinkedTreeMap<String, FilterData> = FilterManager.getAllFilter()
    /**
     * Counts filterCount requests; each request captures the value it was given, so replies that
     * arrive late can be recognised and dropped.
     */
    private var countSeq = 0

    override fun getLayoutResource(): Int = R.layout.act_filter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (findViewById<TextView>(R.id.title_label)).text = "高级筛选"
        // The toolbar arrow goes through onBackPressed, so it restores lastMap the same way the
        // system back does.
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.btnRight).text = "重置"
        // Reset runs in this order: FilterManager.deldectUpFilter, then initData rebuilds sliders
        // and lists from whatever filters are left, then resetData forces the three sliders back
        // to their full ranges with unlimited titles and requests a new count.
        findViewById<TextView>(R.id.btnRight).setOnClickListener {
            FilterManager.deldectUpFilter()
            initData()
            resetData()
            // This runs after initData and sets every list title back to unlimited.
            clearTabText()
        }
    }

    /**
     * Only the six collapsible list titles are touched here; resetData handles the slider titles.
     * Each title gets the unlimited text and the grey wuxian_txt colour, which initListTiltle also
     * uses when no filter is stored.
     */
    private fun clearTabText() {
        findViewById<TitleLayout>(R.id.car_standard).changeContent("不限")
        findViewById<TitleLayout>(R.id.car_color).changeContent("不限")
        findViewById<TitleLayout>(R.id.car_box).changeContent("不限")
        findViewById<TitleLayout>(R.id.car_seat).changeContent("不限")
        findViewById<TitleLayout>(R.id.car_fuel).changeContent("不限")
        findViewById<TitleLayout>(R.id.car_nationality).changeContent("不限")

        findViewById<TitleLayout>(R.id.car_standard).changeContentColor(resources.getColor(R.color.wuxian_txt))
        findViewById<TitleLayout>(R.id.car_color).changeContentColor(resources.getColor(R.color.wuxian_txt))
        findViewById<TitleLayout>(R.id.car_box).changeContentColor(resources.getColor(R.color.wuxian_txt))
        findViewById<TitleLayout>(R.id.car_seat).changeContentColor(resources.getColor(R.color.wuxian_txt))
        findViewById<TitleLayout>(R.id.car_fuel).changeContentColor(resources.getColor(R.color.wuxian_txt))
        findViewById<TitleLayout>(R.id.car_nationality).changeContentColor(resources.getColor(R.color.wuxian_txt))
    }

    /**
     * initData runs on every start, not only once, so coming back from another screen rebuilds the
     * sliders and lists from FilterManager and fetches a fresh count.
     */
    override fun onStart() {
        super.onStart()
        initData()
        filterCount()
    }

    /**
     * Builds the car age label for the 0–5 slider and colours the car_age title: grey for the full
     * range, app_color otherwise. The checks run in order, so min 0 with max 0 gives 1年以下 before
     * the 'max or less' case can match; min 3, max 5 gives 3年以上; min 2, max 2 gives 2年; min 1, max
     * 4 gives 1年-4年.
     */
    private fun initCarAgeText(min: Float, max: Float): String {
        var result = ""
        if (min == 0f && max == 5f) {
            (findViewById<TitleLayout>(R.id.car_age)).changeContentColor(resources.getColor(R.color.wuxian_txt))
            // The full range is the only case that changes filter state here. The slider listener
            // adds a filter only for other labels, so dragging back to the full range removes
            // car_age here. The same removal happens when initData restores a stored 0–5 filter.
            FilterManager.removeFilter("car_age")

            run { result = "不限" }
        } else if (min != 0f && max == 5f) {
            (findViewById<TitleLayout>(R.id.car_age)).changeContentColor(resources.getColor(R.color.app_color))
            run { result = min.toInt().toString() + "年以上" }
        } else if (min == max && min == 0f){
            (findViewById<TitleLayout>(R.id.car_age)).changeContentColor(resources.getColor(R.color.app_color))
            run {
                result = "1年以下"
            }
        } else if (min == 0f && max != 5f) {
            (findViewById<TitleLayout>(R.id.car_age)).changeContentColor(resources.getColor(R.color.app_color))
            run { result = max.toInt().toString() + "年以下" }
        } else if (min == max){
            (findViewById<TitleLayout>(R.id.car_age)).changeContentColor(resources.getColor(R.color.app_color))
            run{
                result = max.toInt().toString() + "年"
            }
        } else {
            (findViewById<TitleLayout>(R.id.car_age)).changeContentColor(resources.getColor(R.color.app_color))
            run { result = min.toInt().toString() + "年-" + max.toInt().toString() + "年" }
        }
        return result
    }

    /**
     * Uses the same case order as initCarAgeText on the 0–15 slider, in units of 10,000 km, for
     * the mileage title and the car_mileage filter. For example, min 2 with max 15 gives 2万公里以上,
     * min 0 with max 8 gives 8万公里以下, and equal ends of 6 give 6万. Values are cut to whole numbers
     * with toInt.
     */
    private fun initMileagwText(min: Float, max: Float): String {
        var result = ""
        if (min == 0f && max == 15f) {
            findViewById<TitleLayout>(R.id.mileage).changeContentColor(resources.getColor(R.color.wuxian_txt))
            FilterManager.removeFilter("car_mileage")
            run { result = "不限" }
        } else if (min != 0f && max == 15f) {
            findViewById<TitleLayout>(R.id.mileage).changeContentColor(resources.getColor(R.color.app_color))
            run { result = min.toInt().toString() + "万公里以上" }
        } else if (min == max && min == 0f){
            findViewById<TitleLayout>(R.id.mileage).changeContentColor(resources.getColor(R.color.app_color))
            run { result = "1万公里以下" }
        } else if (min == 0f && max != 15f) {
            findViewById<TitleLayout>(R.id.mileage).changeContentColor(resources.getColor(R.color.app_color))
            run { result = max.toInt().toString() + "万公里以下" }
        } else if(min == max){
            findViewById<TitleLayout>(R.id.mileage).changeContentColor(resources.getColor(R.color.app_color))
            run{
                result = max.toInt().toString() + "万"
            }
        } else {
            findViewById<TitleLayout>(R.id.mileage).changeContentColor(resources.getColor(R.color.app_color))
            run { result = min.toInt().toString() + "万公里-" + max.toInt().toString() + "万公里" }
        }
        return result
    }

    /**
     * Uses the same case order on the 0–5 displacement slider for the text_mi title and the
     * car_minmi filter, but the values keep their fraction instead of going through toInt.
     */
    private fun initMlText(min: Float, max: Float): String {
        var result = ""
        if (min == 0f && max == 5f) {
            (findViewById<TitleLayout>(R.id.text_mi)).changeContentColor(resources.getColor(R.color.wuxian_txt))
            FilterManager.removeFilter("car_minmi")
            run { result = "不限" }
        } else if (min != 0f && max == 5f) {
            (findViewById<TitleLayout>(R.id.text_mi)).changeContentColor(resources.getColor(R.color.app_color))
            // Float.toString prints a whole value with a decimal, so min 1.5 gives 1.5升以上 and min
            // 2 gives 2.0升以上.
            run { result = min.toString() + "升以上" }
        } else if (min == max && min == 0f){
            (findViewById<TitleLayout>(R.id.text_mi)).changeContentColor(resources.getColor(R.color.app_color))
            run { result = "1升以下" }
        } else if (min == 0f && max != 5f) {
            (findViewById<TitleLayout>(R.id.text_mi)).changeContentColor(resources.getColor(R.color.app_color))
            run { result = max.toString() + "升以下" }
        } else if(min == max){
            (findViewById<TitleLayout>(R.id.text_mi)).changeContentColor(resources.getColor(R.color.app_color))
            run{
                result = max.toString() + "升"
            }
        } else {
            (findViewById<TitleLayout>(R.id.text_mi)).changeContentColor(resources.getColor(R.color.app_color))
            run { result = min.toString() + "升-" + max.toString() + "升" }
        }
        return result
    }


    /**
     * Rebuilds every control from FilterManager and wires its listener. It is called from onStart,
     * from reset and after loadDict saves the dictionary, so each call creates new adapters and
     * sets every listener again. Slider titles are set only when a stored filter exists; list
     * titles are always set through initListTiltle.
     */
    fun initData(){
        // 车龄
        val carAgeFilter = FilterManager.findFilter("car_age")
        // The slider is first put to its full range, so a missing car_age filter leaves it at
        // unlimited even when initData runs again after a filter was removed.
        findViewById<RangeSeekBar>(R.id.rangeseekbar_carage).setValue(0f, 5f)
        if (carAgeFilter != null){
            var min = carAgeFilter.min.toFloat()
            var max = carAgeFilter.max.toFloat()
            // A stored max of 0 is read as the open upper end. For example, a filter with min 2
            // and max 0 restores as 2 to 5, which initCarAgeText labels 2年以上.
            if (max == 0f){
                max = 5f
            }
            val tag = loggerTag
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, "  CAR_AGE++min $min++++++++++++ max $max")
            }
            findViewById<RangeSeekBar>(R.id.rangeseekbar_carage).setValue(min, max)
            findViewById<TitleLayout>(R.id.car_age).changeContent(initCarAgeText(min,max))
        }
        findViewById<RangeSeekBar>(R.id.rangeseekbar_carage).setOnRangeChangedListener(object: RangeSeekBar.OnRangeChangedListener{
            override fun onRangeChanged(view: RangeSeekBar?, min: Float, max: Float, isFromUser: Boolean) {
                // Changes not made by the user are ignored, so only drags create filters and
                // trigger a count.
                if (!isFromUser) return
                val result = initCarAgeText(min,max)
                (findViewById<TitleLayout>(R.id.car_age)).changeContent(result)
                if (result != "不限") {
                    val filterData = FilterData()
                    filterData.min = min.toInt()
                    // A range of 0 to 0 (labelled 1年以下) is stored with max 1, so a saved pair
                    // never has max 0, which the restore path above would read as the open end.
                    filterData.max = if (max.toInt() == 0) 1 else max.toInt()
                    filterData.name = result
                    FilterManager.addFilter("car_age", filterData)
                }
                filterCount()
            }
        })




        // 里程
        findViewById<RangeSeekBar>(R.id.rangeseekbar_mileage).setValue(0f, 15f)
        val carMileageFilter = FilterManager.findFilter("car_mileage")
        if (carMileageFilter != null){
            var min = carMileageFilter.min.toFloat()
            var max = carMileageFilter.max.toFloat()
            // As for car age, a stored max of 0 restores as the open end 15.
            if (max == 0f){
                max = 15f
            }
            findViewById<RangeSeekBar>(R.id.rangeseekbar_mileage).setValue(min, max)
            findViewById<TitleLayout>(R.id.mileage).changeContent(initMileagwText(min,max))
        }
        findViewById<RangeSeekBar>(R.id.rangeseekbar_mileage).setOnRangeChangedListener(object: RangeSeekBar.OnRangeChangedListener{
            override fun onRangeChanged(view: RangeSeekBar?, min: Float, max: Float, isFromUser: Boolean) {
                if (!isFromUser) return
                val result = initMileagwText(min, max)
                (findViewById<TitleLayout>(R.id.mileage)).changeContent(result)
                if (result != "不限") {
                    val filterData = FilterData()
                    filterData.min = min.toInt()
                    // A range of 0 to 0 (1万公里以下) is saved with max 1, for the same reason as car
                    // age.
                    filterData.max = if (max.toInt() == 0) 1 else max.toInt()
                    filterData.name = result
                    FilterManager.addFilter("car_mileage", filterData)
                }
                filterCount()
            }
        })




        // 升数
        findViewById<RangeSeekBar>(R.id.rangeseekbar_mi).setValue(0f, 5f)
        val carMinmi = FilterManager.findFilter("car_minmi")
        if(carMinmi != null){
            // car_minmi is stored in thousandths of a litre, so a stored 1500 restores to 1.5 on
            // the slider.
            var min = (carMinmi.min.toFloat()) / 1000f
            var max = (carMinmi.max.toFloat()) / 1000f
            // A max of 0, or any value from 5000 up (including the 100000 saved for the slider
            // top), restores as 5, which initMlText treats as 'or more'.
            if (max == 0f || max >= 5f){
                max = 5f
            }
            findViewById<RangeSeekBar>(R.id.rangeseekbar_mi).setValue(min, max)
            findViewById<TitleLayout>(R.id.text_mi).changeContent(initMlText(min,max))
        }
        findViewById<RangeSeekBar>(R.id.rangeseekbar_mi).setOnRangeChangedListener(object: RangeSeekBar.OnRangeChangedListener{
            override fun onRangeChanged(view: RangeSeekBar?, min: Float, max: Float, isFromUser: Boolean) {
                if (!isFromUser) return
                val result = initMlText(min, max)
                (findViewById<TitleLayout>(R.id.text_mi)).changeContent(result)
                if (result != "不限"){
                    val filterData  = FilterData()
                    // For example, a drag to 1.5–2.0 saves min 1500 and max 2000.
                    filterData.min = (min * 1000f).toInt()
                    if (max == 5f){
                        // The slider top is saved as 100000 rather than 5000; the restore path
                        // clamps it back to 5.
                        filterData.max = 100000
                    }else {
                        // A range of 0 to 0 is saved with max 1000, matching its 1升以下 label.
                        filterData.max = if ((max * 1000f).toInt() == 0) 1000 else (max * 1000f).toInt()
                    }
                    filterData.name = result
                    FilterManager.addFilter("car_minmi", filterData)
                }
                filterCount()
            }
        })




        // 热门车型
        if (PreUtils.readMapByType("car-label") == null){
            // With no stored hot-label map, the dictionary is fetched. On success loadDict calls
            // initData again, while this call goes on building the lists from whatever the maps
            // hold now.
            if(isNetworkConnected(this)) {
                loadDict()
            }  else {
                TToast(this, "网络错误")
                // Without a network the dictionary cannot be fetched, so the screen shows a
                // network error toast and closes.
                finish()
            }
        }

        // 车型
        findViewById<RecyclerView>(R.id.car_type_list).layoutManager = GridLayoutManager(this, 3)
        // Each list adapter gets a data source, the dict key it filters under and requstManager.
        // The type, location and hot-label grids only refresh the count on click and have no
        // collapsible title.
        val carTypeAdapter = FilterTypeAdapter(DBDict.getInstance(AppManager.getInstance()).loadCarType(), "car-type", requstManager)
        findViewById<RecyclerView>(R.id.car_type_list).adapter = carTypeAdapter
        carTypeAdapter.setOnItemClickListener { _, _ ->
            filterCount()
        }



        // 所在地
        findViewById<RecyclerView>(R.id.car_local).layoutManager = GridLayoutManager(this, 3)
        val localMap = LinkedTreeMap<String, String>()
        // Fixed location choices: key 0 for local vehicles and key 1 for vehicles from elsewhere.
        localMap["0"] = "本地车辆"
        localMap["1"] = "外地车辆"
        val locaAdapter = FilterTypeAdapter(localMap,  "car-location", requstManager)
        findViewById<RecyclerView>(R.id.car_local).adapter = locaAdapter
        locaAdapter.setOnItemClickListener { _, _ ->
            filterCount()
        }


        // 热门车型
        findViewById<RecyclerView>(R.id.car_laber).layoutManager = GridLayoutManager(this, 3)
        val labeAdapter = FilterTypeAdapter(PreUtils.readMapByType("car-label"),  "car-label", requstManager)
        findViewById<RecyclerView>(R.id.car_laber).adapter = labeAdapter
        labeAdapter.setOnItemClickListener { _, _ ->
            filterCount()
        }

        // 排放标准
        findViewById<TitleLayout>(R.id.car_standard).setOnClickListener { changeListVisibility("cae_standard", findViewById(R.id.car_standard_list), findViewById(R.id.car_standard)) }
        // The emission standard list uses the key cae_standard for its adapter, for its toggle
        // state in bMap and for its title lookup in initListTiltle, so all three must stay equal.
        findViewById<RecyclerView>(R.id.car_standard_list).layoutManager = GridLayoutManager(this, 3)
        val standardMap = LinkedTreeMap<String, String>()
        // Keys are the standard numbers 2 to 5, and each option means that standard or higher.
        standardMap["2"] = "国二及以上"
        standardMap["3"] = "国三及以上"
        standardMap["4"] = "国四及以上"
        standardMap["5"] = "国五及以上"
         val stdAdapter = FilterTypeAdapter(standardMap, "cae_standard", requstManager)
        findViewById<RecyclerView>(R.id.car_standard_list).adapter = stdAdapter
        // Before any click, the title shows the stored filter name, so a reopened screen shows the
        // earlier choice.
        initListTiltle("cae_standard", findViewById(R.id.car_standard))
        // The adapter hands back a label string and whether the item ended up checked;
        // changeListTitle uses both and also requests a new count.
        stdAdapter.setOnItemClickListener { bean, isChecked ->
            changeListTitle(bean, isChecked, findViewById(R.id.car_standard))
        }

        // 颜色
        findViewById<TitleLayout>(R.id.car_color).setOnClickListener { changeListVisibility("car-color",findViewById(R.id.car_color_list), findViewById(R.id.car_color)) }
        findViewById<RecyclerView>(R.id.car_color_list).layoutManager = GridLayoutManager(this, 3)
        val colorAdapter = FilterTypeAdapter(DBDict.getInstance(AppManager.getInstance()).loadColor(), "car-color", requstManager)
        findViewById<RecyclerView>(R.id.car_color_list).adapter = colorAdapter
        initListTiltle("car-color", findViewById(R.id.car_color))
        colorAdapter.setOnItemClickListener { bean, isChecked ->
            changeListTitle(bean, isChecked, findViewById(R.id.car_color))
        }

        // 变速箱
        findViewById<TitleLayout>(R.id.car_box).setOnClickListener { changeListVisibility("car-gearbox", findViewById(R.id.car_box_list), findViewById(R.id.car_box)) }
        findViewById<RecyclerView>(R.id.car_box_list).layoutManager = GridLayoutManager(this, 3)
        val carboxAdapter = FilterTypeAdapter(PreUtils.readMapByType("car-gearbox"), "car-gearbox", requstManager)
        findViewById<RecyclerView>(R.id.car_box_list).adapter = carboxAdapter
        initListTiltle("car-gearbox", findViewById(R.id.car_box))
        carboxAdapter.setOnItemClickListener { bean, isChecked ->
            changeListTitle(bean, isChecked, findViewById(R.id.car_box))
        }

        // 座位数
        findViewById<TitleLayout>(R.id.car_seat).setOnClickListener { changeListVisibility("car-seat", findViewById(R.id.car_seat_list), findViewById(R.id.car_seat)) }
        findViewById<RecyclerView>(R.id.car_seat_list).layoutManager = GridLayoutManager(this, 3)
        val seatMap = LinkedTreeMap<String, String>()
        // Keys are seat counts; for example, key 5 is shown as 5座.
        seatMap["2"] = "2座"
        seatMap["4"] = "4座"
        seatMap["5"] = "5座"
        seatMap["6"] = "6座"
        seatMap["7"] = "7座"
        val seatAdapter = FilterTypeAdapter(seatMap, "car-seat", requstManager)
        findViewById<RecyclerView>(R.id.car_seat_list).adapter = seatAdapter
        initListTiltle("car-seat", findViewById(R.id.car_seat))
        seatAdapter.setOnItemClickListener { bean, isChecked ->
            changeListTitle(bean, isChecked, findViewById(R.id.car_seat))
        }

        // 燃料
        findViewById<TitleLayout>(R.id.car_fuel).setOnClickListener { changeListVisibility("car-fuel", findViewById(R.id.car_fuel_list), findViewById(R.id.car_fuel)) }
        findViewById<RecyclerView>(R.id.car_fuel_list).layoutManager = GridLayoutManager(this, 3)
        val fuelAdapter = FilterTypeAdapter(PreUtils.readMapByType("car-fuel"), "car-fuel", requstManager)
        findViewById<RecyclerView>(R.id.car_fuel_list).adapter = fuelAdapter
        initListTiltle("car-fuel", findViewById(R.id.car_fuel))
        fuelAdapter.setOnItemClickListener { bean, isChecked ->
            changeListTitle(bean, isChecked, findViewById(R.id.car_fuel))
        }

        // 国别
        findViewById<TitleLayout>(R.id.car_nationality).setOnClickListener { changeListVisibility("car-nationality", findViewById(R.id.car_nationality_list), findViewById(R.id.car_nationality)) }
        findViewById<RecyclerView>(R.id.car_nationality_list).layoutManager = GridLayoutManager(this, 3)
        val nationAdapter = FilterTypeAdapter(PreUtils.readMapByType("car-nationality"), "car-nationality", requstManager)
        findViewById<RecyclerView>(R.id.car_nationality_list).adapter = nationAdapter
        initListTiltle("car-nationality", findViewById(R.id.car_nationality))
        nationAdapter.setOnItemClickListener { bean, isChecked ->
            changeListTitle(bean, isChecked, findViewById(R.id.car_nationality))
        }


        // 确定
        findViewById<Button>(R.id.btn).setOnClickListener {
           // Confirm leaves FilterManager as edited and reports RESULT_OK; only back restores
           // lastMap.
           setResult(Activity.RESULT_OK)
            finish()
        }

    }
    /**
     * Builds a grouped, expandable list of car types, plate locations and hot labels for a
     * FilterAdapter.
     */
    fun initOnlyList(){
        val data: MutableList<MultiItemEntity> = ArrayList()

        val carTypeItem = FilterItem("车型")
        val carTypes = DBDict.getInstance(AppManager.getInstance()).loadCarType()
        if (carTypes != null) {
            // Only CarTypeBean entries from the database become children of the car type group;
            // other entries are skipped.
            for (i in carTypes) { if (i is CarTypeBean) { CarTypeBean(i.img, i.name, i.type); carTypeItem.addSubItem(i) } }
        }
        data.add(carTypeItem)

        val plateCityItem = FilterItem("车牌所在地")
        val strm = CarStrBean("0", "本地车辆")
        plateCityItem.addSubItem(strm)
        val strm1 = CarStrBean("1", "外地车辆")
        plateCityItem.addSubItem(strm1)
        data.add(plateCityItem)

        val hotLabelItem = FilterItem("热门车")
        val map =  PreUtils.readMapByType("car-label")
        // A missing hot-label map leaves that group empty instead of failing.
        if (map != null){
            for ((key, value) in map){
                val hotLabel = CarStrBean(key, value)
                hotLabelItem.addSubItem(hotLabel)
            }
        }
        data.add(hotLabelItem)

        val adapter = FilterAdapter(data, requstManager)
        adapter.expandAll()
    }

    // 重置
    private fun resetData() {
        // resetData changes only views and the count; no filter is removed here.
        findViewById<RangeSeekBar>(R.id.rangeseekbar_carage).setValue(0f, 5f)
        (findViewById<TitleLayout>(R.id.car_age)).changeContent("不限")
        (findViewById<TitleLayout>(R.id.car_age)).changeContentColor(resources.getColor(R.color.wuxian_txt))

        findViewById<RangeSeekBar>(R.id.rangeseekbar_mileage).setValue(0f, 15f)
        (findViewById<TitleLayout>(R.id.mileage)).changeContent("不限")
        (findViewById<TitleLayout>(R.id.mileage)).changeContentColor(resources.getColor(R.color.wuxian_txt))

        (findViewById<RangeSeekBar>(R.id.rangeseekbar_mi)).setValue(0f, 5f)
        (findViewById<TitleLayout>(R.id.text_mi)).changeContent("不限")
        (findViewById<TitleLayout>(R.id.text_mi)).changeContentColor(resources.getColor(R.color.wuxian_txt))

        // One count request covers the whole reset.
        filterCount()
    }

    // 切换显示
    private fun changeListVisibility(dict: String, view: View, v: TitleLayout){
        // A missing entry counts as open, so the first tap collapses the list and flips the arrow
        // through imaChange(true); the next tap opens it again.
        if (bMap[dict] == null || bMap[dict] == true){
            bMap[dict] = false
            view.visibility = View.GONE
            v.imaChange(true)
        }else {
            bMap[dict] = true
            view.visibility = View.VISIBLE
            // The scroll is posted so that it runs after this click is handled, when the newly
            // shown list can take part in layout; it scrolls the ScrollView to the title's top
            // offset.
            handler.post {
                findViewById<ScrollView>(R.id.scrollView).smoothScrollTo(0, v.top)
            }
            v.imaChange(false)
        }
    }

    // 改变title
    private fun changeListTitle(s: String, v: Boolean, view: TitleLayout) {
        // The count is requested before the title changes. The title text is set to s even when
        // the item was unchecked, so only the colour tells the two states apart.
        filterCount()
        if (v){
            view.changeContentColor(resources.getColor(R.color.app_color))
        }else {
            view.changeContentColor(resources.getColor(R.color.wuxian_txt))
        }
        view.changeContent(s)
    }

    // 初始化列表标题
    private fun initListTiltle(dict: String, view: TitleLayout) {
        // The title comes from the current filters.
        val f = FilterManager.findFilter(dict)
        // A stored filter shows its saved name in app_color; with no filter the title shows
        // unlimited in grey.
        if (f != null){
            view.changeContentColor(resources.getColor(R.color.app_color))
            view.changeContent(f.name)
        }else {
            view.changeContentColor(resources.getColor(R.color.wuxian_txt))
            view.changeContent("不限")
        }
    }


    // 计算起始点
    @Deprecated("")
    private fun changeRange(min: Float, max: Float, s : String, view: TextView, x1: Float = 1f){
        // Builds a range label in half-unit steps scaled by x1, with the same 0 and 5 bounds as
        // initCarAgeText, and writes it to a TextView.
        val df = DecimalFormat(".0")
        var mins: String
        val i = min.toInt()
        // min is rounded to the half step. With x1 of 1, min 2.3 lies at or below 2.5 and shows 2,
        // while min 2.7 lies above 2.5 and shows 2.5.
        if ((i.toFloat() + 0.5f) >= min){
            mins = (i.toFloat() * x1).toInt().toString()
        }else{
            mins = df.format( ((i.toFloat() + 0.5f) * x1)).toString()
        }
        var maxs: String
        val i1 = max.toInt()
        if ((i1.toFloat() + 0.5f) >= min){
            maxs = df.format( ((i1.toFloat() + 0.5f) * x1))
        }else {
            maxs = ((i1 + 1) * x1.toInt()).toString()
        }
        Log.e("changerange","min  :===$min\nint_min:====$i\nmin-s:===$mins")
        // The full range gives unlimited, a raised min with max 5 gives 'or more', a zero min
        // gives 'or less', and anything else gives a min-to-max span.
        if (min == 0f && max == 5f){
            view.text = "不限"
            view.setTextColor(resources.getColor(R.color.wuxian_txt))
        }else if (min != 0f && max == 5f){
            view.text = "$mins$s" + "以上"
            view.setTextColor(resources.getColor(R.color.app_color))

        }else if (min == 0f && max != 5f){
            view.text = "$maxs$s" + "以下"
            view.setTextColor(resources.getColor(R.color.app_color))

        }else {
            view.text = "$mins$s-$maxs$s"
            view.setTextColor(resources.getColor(R.color.app_color))
        }
    }

    // 加载数据
    private fun loadDict() {
        // Fetches the whole dictionary when the hot-label map is absent.
        ApiService.getInstance().all.enqueue(object : BaseCallBack<Resps<Map<String, Any>>>() {
            override fun onSuccess(data: Resps<Map<String, Any>>) {
                super.onSuccess(data)
                // The body is cast to Gson's LinkedTreeMap, the map type Gson builds for JSON
                // objects, before it is handed to DictManager.
                val map = data.data as LinkedTreeMap<String, Any>
                DictManager.saveMap(map)
                // initData runs again so the lists are rebuilt after the dictionary has been
                // saved.
                initData()
            }

            override fun onFailure(call: Call<Resps<Map<String, Any>>>, t: Throwable) {
                super.onFailure(call, t)
                // A failed download closes the screen.
                finish()
            }
        })
    }

    // 过滤器 数量
    private fun filterCount() {
        // The request body comes from the current filter state. Each change sends a new request,
        // and only the reply to the latest request sets the number.
        val params = PostBeanManager.filterPostBy
        // For example, three quick changes send requests 1, 2 and 3; if reply 2 arrives after
        // reply 3, it sees countSeq 3 and is dropped.
        val seq = ++countSeq
        val call = ApiService.getInstance().getCount(params)
        call.enqueue(object : BaseCallBack<Resps<Any>>() {
            override fun onSuccess(data: Resps<Any>) {
                super.onSuccess(data)
                if (seq != countSeq) return
                val tv_num = findViewById<TextView>(R.id.search_num_txt)
                // Gson reads a bare JSON number into Any as a Double, so 12 arrives as 12.0 and
                // the replace shows 12.
                tv_num.text = data.data.toString().replace(".0", "")
            }
        })
    }



    override fun onBackPressed() {
        // The snapshot goes back into FilterManager before the default back handling. No setResult
        // is called here, so unless a result was set earlier the caller gets the default
        // RESULT_CANCELED.
        FilterManager.addAll(lastMap)
        super.onBackPressed()
    }
}
