/*
 * Activity screen for searching vehicle listings. A radio group of four header tabs either opens
 * one of three drop-down panels over a mask (sort order list, date-range calendar, price grid with
 * custom min/max fields) or, for the fourth tab, launches FilterActivity. Each choice is written
 * into FilterManager under "car_price" or "find-car-time", or is applied through the sort adapter,
 * and then search() makes sure FindCarFragment is shown and asks it to query again. checkChange is
 * the one place that opens and closes panels; checkChange(-1) collapses everything and clears the
 * tab state.
 */
package com.elnoria.hschefu.staff.core.findcar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.adapter.BuyCarFilterOderAdapter
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.hideKeyboard
import com.elnoria.hschefu.staff.bean.FilterData
import com.elnoria.hschefu.staff.core.detail.CarDetailOneFragment
import com.elnoria.hschefu.staff.core.search.SearchActivity
import com.elnoria.hschefu.staff.interfaces.OnLoadingController
import com.elnoria.hschefu.staff.utils.FilterManager
import com.elnoria.hschefu.staff.utils.GuideUtil
import com.elnoria.hschefu.staff.widget.calendar.DatePickerController
import com.elnoria.hschefu.staff.widget.calendar.DayPickerView
import com.elnoria.hschefu.staff.widget.calendar.SimpleMonthAdapter
import kotlinx.android.synthetic.main.act_findcar_b.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The OnLoadingController methods only toggle reload_zone: it is hidden on start and on
 * completion, and shown on failure.
 */
class BibasicFindCarActivity : BaseActivity(), OnLoadingController {

    override fun getLayoutResource(): Int {
        return R.layout.act_findcar_b
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        toolbar_back.setOnClickListener { onBackPressed() }
        title_label.text = "车源查询"
        // Request code 3000 gets no special handling: onActivityResult runs a search on RESULT_OK
        // for any request code.
        btnRight.setOnClickListener { startActivityForResult(Intent(this, SearchActivity::class.java), 3000) }
        btnRight.text = ""
        btnRight.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.b_ic_toseach_light, 0, 0, 0)
        initView()
        initData()

        // Runs after initView because goneLayout reads raLayoutList and listLayoutList, which
        // initView fills. It starts the screen with every panel and the mask hidden.
        checkChange(-1)

        GuideUtil.showDialog(this, "guide_find")
    }

    /**
     * Index 0 holds FindCarFragment and index 1 holds CarDetailOneFragment. Both are created
     * lazily by addFragment.
     */
    private var fragments = arrayOfNulls<Fragment>(2)// 储存fragment

    private var lastNum = -1// 当前显示的fragment的序号，-1 表示尚未显示

    /**
     * 点击事件
     */
    private fun initView() {
        // The indices match the tab positions 0 to 2, so goneLayout can show a panel by the same
        // number. Tab 3 has no panel.
        listLayoutList[0] = filter_list_order
        listLayoutList[1] = calendar_list
        listLayoutList[2] = filter_list_price

        raLayoutList[0] = radiolayout1
        raLayoutList[1] = radiolayout2
        raLayoutList[2] = radiolayout3
        raLayoutList[3] = radiolayout4
        initPrice()
        initCalendar()

        buy_group.setOnCheckedChangeListener {
            _, checkedId ->
            when (checkedId) {
                R.id.radio1 -> {
                    checkHeader(0)
                }
                R.id.radio2 -> {
                    checkHeader(1)
                }
                R.id.radio3 -> {
                    checkHeader(2)
                    // checkChange(2) enables the price button, so it is disabled again here. The
                    // price panel therefore opens with the button off until a min or max is typed.
                    setPriceButtonClickable(false)
                }
                R.id.radio4 -> {
                    checkHeader(3)
                }
            }
        }

        reload_button?.setOnClickListener {
            checkChange(-1)
            search()
        }
    }

    /**
     * The tab whose panel is open, or -1 when none is open.
     */
    private var headerCheckedId = -1

    /**
     * Toggles the panel. With headerCheckedId 1, checkHeader(1) closes everything, while
     * checkHeader(2) switches to the price panel.
     */
    private fun checkHeader(id: Int) {
        if (headerCheckedId == id) {
            headerCheckedId = -1
            checkChange(-1)
        }
        else {
            headerCheckedId = id
            checkChange(id)
        }
    }

    private fun setPriceButtonClickable(flag: Boolean) {
        if (flag) {
            price_btn.isClickable = true
            price_btn.setBackgroundColor(resources.getColor(R.color.app_color))
        }
        else {
            price_btn.isClickable = false
            price_btn.setBackgroundColor(resources.getColor(R.color.bg_gray_button))
        }
    }

    private var orderAdapter: BuyCarFilterOderAdapter? = null

    private var priceAdapter: PriceAdapter? = null

    private val raLayoutList = arrayOfNulls<View>(4)// 四个按钮所在的布局

    private val listLayoutList = arrayOfNulls<View>(3)// 三个按钮下的内容布局，平常处于不可见状态，只有点击了才变为可见状态

    /**
     * One shared object is reused for every custom min/max range. Grid choices instead build a new
     * FilterData in addPriceFilter.
     */
    private val priceFilter = FilterData() //价格筛选

    private fun initPrice() {
        //设定 条目点击事件
        priceAdapter = PriceAdapter()
        price_list.layoutManager = GridLayoutManager(this, 3)
        price_list.adapter = priceAdapter
        priceFilter.name = "不限"
        // Positions map to bands: position 0 removes the price filter, and positions 1 to 5 cover
        // 0-3, 3-5, 5-10, 10-25 and 25-10000. The top band uses 10000 as its open upper bound.
        // Clearing both fields fires the text watchers, which leave the button disabled.
        priceAdapter?.setOnItemClickListener { position, str ->
            when (position) {
                0 -> addPriceFilter(null, null, null)
                1 -> addPriceFilter(0, 3, str)
                2 -> addPriceFilter(3, 5, str)
                3 -> addPriceFilter(5, 10, str)
                4 -> addPriceFilter(10, 25, str)
                5 -> addPriceFilter(25, 10000, str)
            }
            min_price.setText(null)
            max_price.setText(null)
            setPriceButtonClickable(false)
        }
        price_btn.setOnClickListener {
            val maxPriceStr = max_price.text.toString()
            val minPriceStr = min_price.text.toString()
            // Any non-blank field must parse as an Int, so "abc" shows a toast. If both fields are
            // blank, validation passes and the code falls through to collapse and search with the
            // price filter unchanged.
            if ((!maxPriceStr.isBlank() && maxPriceStr.toIntOrNull() == null) || (!minPriceStr.isBlank() && minPriceStr.toIntOrNull() == null)) {
                TToast(this, "请输入正确的价格")
                return@setOnClickListener
            }
            if (minPriceStr.isBlank() && !maxPriceStr.isBlank()) {
                //最高价
                if (Integer.parseInt(maxPriceStr) == 0) {
                    TToast(this, "请输入正确的最高价")
                    return@setOnClickListener
                }
                priceFilter.max = Integer.parseInt(maxPriceStr)
                priceFilter.min = 0
                priceFilter.name = "$maxPriceStr 万元以下"
                FilterManager.addFilter("car_price", priceFilter)
                priceAdapter?.change(-1)
            }
            else if (!minPriceStr.isBlank() && maxPriceStr.isBlank()) {
                //最小价
                priceFilter.min = Integer.parseInt(minPriceStr)
                // Min only: 10000 is used as the upper bound, matching the grid's top band.
                priceFilter.max = 10000
                priceFilter.name = "$minPriceStr 万元以上"
                FilterManager.addFilter("car_price", priceFilter)
                priceAdapter?.change(-1)
            }
            else if (!minPriceStr.isBlank() && !maxPriceStr.isBlank()) {
                //价格范围
                val max = Integer.parseInt(maxPriceStr)
                val min = Integer.parseInt(minPriceStr)
                //判断最高价和最低价哪个更大
                if (max > min) {
                    priceFilter.min = min
                    priceFilter.max = max
                    priceFilter.name = "$min-$max" + "万元"
                }
                else if (max < min) {
                    priceFilter.min = max
                    priceFilter.max = min
                    priceFilter.name = "$max-$min" + "万元"
                }
                else {
                    priceFilter.min = min
                    priceFilter.max = max
                    priceFilter.name = "$max" + "万元"
                }
                FilterManager.addFilter("car_price", priceFilter)
                priceAdapter?.change(-1)
            }
            checkChange(-1)
            search()
        }

        //最高和最低价输入框变化响应
        min_price.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && !s.toString().isBlank()) {
                    setPriceButtonClickable(true)
                }
                else if (max_price.text != null && !max_price.text.toString().isBlank()) {
                    setPriceButtonClickable(true)
                }
                else {
                    setPriceButtonClickable(false)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        max_price.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && !s.toString().isBlank()) {
                    setPriceButtonClickable(true)
                }
                else if (min_price.text != null && !min_price.text.toString().isBlank()) {
                    setPriceButtonClickable(true)
                }
                else {
                    setPriceButtonClickable(false)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        setPriceButtonClickable(false)
    }

    private fun initData() {
        // Starts the screen with no filters stored.
        FilterManager.clearFilter()//清空筛选内容

        addFragment(0)

        // On finger-up over the mask, the panels collapse when any panel is visible and the touch
        // y falls outside filter_list_price's top and bottom. Returning true consumes every touch,
        // so nothing under the mask receives it.
        frame?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                for (aListLayoutList in listLayoutList) {
                    if (aListLayoutList != null && aListLayoutList.visibility == View.VISIBLE) {
                        val y = event.y.toInt()
                        if (y > filter_list_price.bottom || y < filter_list_price.top) {
                            checkChange(-1)
                        }
                    }
                }
            }
            true
        }
        filter_list_order?.layoutManager = LinearLayoutManager(this)
        orderAdapter = BuyCarFilterOderAdapter()
        filter_list_order?.adapter = orderAdapter
        //设定 条目点击事件
        orderAdapter?.setOnItemClickListener { position, str ->
            orderAdapter?.siglenChange(position)
            orderAdapter?.notifyDataSetChanged()
            checkChange(-1)
            //排序方式
            radio1.text = str
            search()
        }
    }

    /**
     * Switches back to the list fragment, creating it if needed, and then delegates the query with
     * the given flags.
     */
    private fun search(isAdd: Boolean = false, isNewRefresh: Int = 0) {
        addFragment(0)
        (fragments[0] as? FindCarFragment)?.search(isAdd, isNewRefresh)
    }

    /**
     * 添加fragment
     * @param position fragment的序号
     */
    fun addFragment(position: Int) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Only positions 0 and 1 are valid, which is the size of fragments. A new fragment is
        // added in the same transaction that shows it.
        val isAdd = fragments[position] == null //此fragment是否尚未创建
        if (isAdd && position == 0) {//第一次
            fragments[position] = FindCarFragment.newInstance()
            transaction.add(R.id.content_layout, fragments[position]!!)
        }
        else if (isAdd && position == 1) {
            fragments[position] = CarDetailOneFragment.newInstance(5)
            transaction.add(R.id.content_layout, fragments[position]!!)
        }
        // When the fragment is already current, the begun transaction is never committed and
        // nothing changes.
        if (lastNum != position) {//第一次或切换
            if (lastNum != -1) {
                transaction.hide(fragments[lastNum]!!).show(fragments[position]!!).commit()
            }
            else {
                transaction.show(fragments[position]!!).commit()
            }
        }
        lastNum = position
    }

    /**
     * Passing null for both min and max removes the "car_price" key. Otherwise a fresh FilterData
     * is stored, and a missing bound keeps FilterData's own default.
     */
    private fun addPriceFilter(min: Int?, max: Int?, name: String?) {
        val goodModelFilters = FilterData()
        if (min == null && max == null) {
            FilterManager.removeFilter("car_price")
        }
        else {
            goodModelFilters.name = name
            if (min != null) {
                goodModelFilters.min = min
            }
            if (max != null) {
                goodModelFilters.max = max
            }
            FilterManager.addFilter("car_price", goodModelFilters)
        }
        checkChange(-1)
        setPriceButtonClickable(false)
        search()
    }

    override fun onStart() {
        super.onStart()
        // Hides the reload zone every time the activity becomes visible.
        loadingStart()
    }

    /**
     * 、监听四个按钮间切换的方法，每一个按钮点开都是差不多的列表布局，所以抽取出来统一管理
     * @param position 要展开的序号，其他值表示全部收起
     */
    private fun checkChange(position: Int) {
        when (position) {
            0 //排序列表
            -> goneLayout(position)
            1//日历的布局
            -> goneLayout(position)
            2//价格区间的布局
            -> {
                goneLayout(position)
                setPriceButtonClickable(true)
            }
            3//筛选页面
            -> {
                // Leaves the panels untouched. The result arrives in onActivityResult with code
                // 1000, which then collapses everything.
                startActivityForResult(Intent(this, FilterActivity::class.java), 1000)
            }
            else -> {
                // clearCheck makes the radio group report id -1, which matches no branch in the
                // listener. goneLayout(-1) hides every list, and may briefly show the mask, before
                // the mask is set to GONE below and all tabs are made visible again.
                buy_group.clearCheck()
                goneLayout(position)
                headerCheckedId = -1
                buy_group.setBackgroundResource(android.R.color.background_light)
                frame?.animation = AnimationUtils.loadAnimation(this, R.anim.dd_mask_out)
                frame?.visibility = View.GONE
                raLayoutList.forEach {
                    it?.visibility = View.VISIBLE
                }
                hideKeyboard(this)
            }

        }
    }

    /**
     * Header visibility changes only when the mask is hidden, that is, on the first open. The
     * chosen tab stays VISIBLE and the other tabs turn INVISIBLE so they keep their space. The
     * panel lists are always updated. For example, pos 1 shows radiolayout2 and calendar_list. i
     * and k always hold the same value.
     */
    private fun goneLayout(pos: Int) {
        if (frame?.visibility == View.GONE) {
            frame?.visibility = View.VISIBLE
            buy_group.setBackgroundResource(R.color.transparent)
            var v = raLayoutList[0]
            var i = 0
            var k = 0
            while (i < raLayoutList.size) {
                v = raLayoutList[i]
                if (k++ == pos) {
                    v?.visibility = View.VISIBLE
                }
                else {
                    v?.visibility = View.INVISIBLE
                }
                i++
            }
        }
        var v = listLayoutList[0]
        var i = 0
        var k = 0
        while (i < listLayoutList.size) {
            v = listLayoutList[i]
            if (k++ == pos) {
                v?.visibility = View.VISIBLE
            }
            else {
                v?.visibility = View.GONE
            }

            i++
        }
    }

    /**
     * 回调获取数据
     * @param requestCode 请求码
     * @param resultCode 返回码 0 或 -1
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code with RESULT_OK triggers a search. The panels are collapsed whatever the
        // result.
        if (resultCode == Activity.RESULT_OK) {
            search()
        }
        checkChange(-1)
    }

    override fun loadingStart() {
        //数据请求
        reload_zone?.visibility = View.GONE
    }

    override fun loadingFailed() {
        //重新加载
        reload_zone?.visibility = View.VISIBLE
    }

    override fun loadingComplete() {
        //加载完成
        reload_zone?.visibility = View.GONE
    }

    //日历初始化
    private fun initCalendar() {
        // st, et and time are local vars captured by the controller closure and written into
        // timeFilter on each range selection.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        var time = ""
        var st = ""
        var et = ""
        val timeFilter = FilterData()
        // The calendar allows selection from the previous year through the next year.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        calendarRecyclerView = findViewById<View>(R.id.calendar_recycleView) as DayPickerView
        calendarRecyclerView.setController(object : DatePickerController {
            override fun onDayOfMonthSelected(year: Int, month: Int, day: Int) {

            }

            override fun onDateRangeSelected(selectedDays: SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay>?) {

                // A missing end falls back to the other date. The two dates are ordered so st is
                // always the earlier one: picking a later day first and an earlier day second
                // still yields "earlier - later". A same-day range becomes a single date.
                val firstDate = selectedDays?.first?.date
                val endDate = selectedDays?.last?.date

                if (endDate == null) {
                    st = sdf.format(firstDate)
                    et = st
                    time = st
                }
                else if (firstDate == null) {
                    st = sdf.format(endDate)
                    et = st
                    time = st
                }
                else if (firstDate.before(endDate)) {
                    st = sdf.format(firstDate)
                    et = sdf.format(endDate)
                    time = "$st - $et"
                }
                else if (firstDate.after(endDate)) {
                    st = sdf.format(endDate)
                    et = sdf.format(firstDate)
                    time = "$st - $et"
                }
                else {
                    st = sdf.format(firstDate)
                    et = st
                    time = st
                }
                // Only the shared timeFilter is updated here. It reaches FilterManager only when
                // btn_calendar is pressed.
                timeFilter.sTime = st
                timeFilter.ETime = et
                timeFilter.name = time
            }

            override fun getMaxYear(): Int {
                return currentYear + 1//最大选择年
            }

            override fun getMinYear(): Int {
                return currentYear - 1//最小选择年
            }
        })
        calendarRecyclerView.setUpRecycleView()
        btn_calendar.setOnClickListener {
            // Both fields null means no range has been chosen yet.
            if (timeFilter.ETime == null && timeFilter.sTime == null) {
                TToast(this, "请选择日期")
                return@setOnClickListener
            }
            FilterManager.addFilter("find-car-time", timeFilter)
            search()
            checkChange(-1)
        }
    }

    /**
     * Assigned in initCalendar during onCreate. reset and resetCalendar depend on that having run.
     */
    private lateinit var calendarRecyclerView: DayPickerView

    /**
     * Restores every default: grid position 0 (the unrestricted entry), the first sort row, an
     * empty calendar, no stored filters and the default sort label. It then searches.
     */
    fun reset() {
        priceAdapter?.change(0)
        orderAdapter?.siglenChange(0)
        calendarRecyclerView.resetCalendar()
        FilterManager.clearFilter()
        radio1.text = "默认排序"
        search()
    }

    fun resetCalendar() {
        calendarRecyclerView.resetCalendar()
        FilterManager.removeFilter("find-car-time")
        search()
    }

    /**
     * Drops the price filter, marks the given grid position as selected and searches again.
     */
    fun resetPrice(position: Int) {
        FilterManager.removeFilter("car_price")
        priceAdapter?.change(position)
        search()
    }
}
