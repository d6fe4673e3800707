/*
 * Shows a paged, filterable list of cars under a header of four tabs. Three tabs open dropdown
 * panels (sort order, calendar, price) over a mask that intercepts touches, and the fourth
 * launches a separate filter screen. Filter state lives in FilterManager under keys such as
 * "car_price", so chips, price presets and the custom price range all read and write the same
 * entries. Each filter change ends in search(), which rebuilds the chip row and sends
 * PostBeanManager.filterPostBy to ApiService.getPage. The response goes through initCarNew and
 * refreshList into the one list that BuyCarAdapter displays, and the total reported through onExt
 * decides when paging stops.
 */
package com.elnoria.hschefu.staff.core.findcar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.adapter.BuyCarAdapter
import com.elnoria.hschefu.staff.adapter.BuyCarFilterOderAdapter
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.hideKeyboard
import com.elnoria.hschefu.staff.base.isNetworkConnected
import com.elnoria.hschefu.staff.base.showResultDialog
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.CarResume
import com.elnoria.hschefu.staff.bean.FilterData
import com.elnoria.hschefu.staff.bean.PostPageBean
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.elnoria.hschefu.staff.core.detail.CarDetailActivity
import com.elnoria.hschefu.staff.interfaces.OnLoadingController
import com.elnoria.hschefu.staff.utils.FilterManager
import com.elnoria.hschefu.staff.utils.PostBeanManager
import com.elnoria.hschefu.staff.widget.MutilRadioGroup
import com.elnoria.hschefu.staff.widget.MyRecycler
import com.elnoria.hschefu.staff.widget.WordWrapView
import com.elnoria.hschefu.staff.widget.calendar.DatePickerController
import com.elnoria.hschefu.staff.widget.calendar.DayPickerView
import com.elnoria.hschefu.staff.widget.calendar.SimpleMonthAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.Calendar
import java.util.Collections
import retrofit2.Call

/**
 * Car query screen, marked deprecated. headerCheckedId and the two view arrays keep the header
 * tabs and dropdown panels in step, and checkChange(-1) is the one path that closes everything.
 */
@Deprecated("过时的页面")
class FindCarActivity : BaseActivity(), OnLoadingController {

    private var adapter: BuyCarAdapter? = null
    private var orderAdapter: BuyCarFilterOderAdapter? = null
    /**
     * refreshList changes this list in place, and BuyCarAdapter is built on this same instance in
     * initList, so replacing the object would detach the adapter.
     */
    private val list = ArrayList<CarResume>()
    /**
     * Page number for load-more. A fresh search resets it to 1, a load-more request raises it
     * first, and a failed load-more steps it back.
     */
    private var pager = 1
    var priceAdapter: PriceAdapter? = null
    /**
     * Containers for the tabs radio1..radio4. goneLayout leaves only the one for the open panel
     * visible and makes the rest INVISIBLE, so the row keeps its width.
     */
    private val raLayoutList = arrayOfNulls<View>(4)
    /**
     * Dropdown panels indexed by the checkChange id: 0 sort order, 1 calendar, 2 price. Id 3 has
     * no panel because it opens FilterActivity.
     */
    private val listLayoutList = arrayOfNulls<View>(3)
    /**
     * A single instance is reused for every custom range entered with the price button; each press
     * overwrites its min, max and name before storing it under "car_price".
     */
    private val priceFilter = FilterData()
    /**
     * Index of the open tab, or -1 when none is open; it lets a second tap on the same tab close
     * its panel.
     */
    private var headerCheckedId = -1

    override fun getLayoutResource() = R.layout.act_findcar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.title_label).text = "车源查询"
        // The right toolbar button becomes an icon-only button that opens SearchActivity with
        // request code 3000, handled in onActivityResult.
        findViewById<TextView>(R.id.btnRight).setOnClickListener {
            startActivityForResult(Intent(this@FindCarActivity,
                com.elnoria.hschefu.staff.core.search.SearchActivity::class.java), 3000)
        }
        findViewById<TextView>(R.id.btnRight).text = ""
        findViewById<TextView>(R.id.btnRight).setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.b_ic_toseach_light, 0, 0, 0)
        initView()
        initData()
        // Starts with every panel closed and the mask hidden.
        checkChange(-1)
    }

    private fun initView() {
        listLayoutList[0] = findViewById(R.id.filter_list_order)
        listLayoutList[1] = findViewById(R.id.calendar_list)
        listLayoutList[2] = findViewById(R.id.filter_list_price)

        raLayoutList[0] = findViewById(R.id.radiolayout1)
        raLayoutList[1] = findViewById(R.id.radiolayout2)
        raLayoutList[2] = findViewById(R.id.radiolayout3)
        raLayoutList[3] = findViewById(R.id.radiolayout4)
        initPrice()
        initCalendar()
        // Tab 3 opens the price panel, then turns the price button off again even though
        // checkChange(2) turned it on. The button therefore stays off until one of the price
        // fields has text.
        findViewById<MutilRadioGroup>(R.id.buy_group).setOnCheckedChangeListener(object : MutilRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: MutilRadioGroup, checkedId: Int) {
                when (checkedId) {
                    R.id.radio1 -> checkHeader(0)
                    R.id.radio2 -> checkHeader(1)
                    R.id.radio3 -> {
                        checkHeader(2)
                        setPriceButtonClickable(false)
                    }
                    R.id.radio4 -> checkHeader(3)
                }
            }
        })
        val retryBtn = findViewById<TextView>(R.id.reload_button)
        // Closes any open panel and repeats the search with default flags, which empties the list
        // first.
        retryBtn?.setOnClickListener {
            checkChange(-1)
            search()
        }
    }

    /**
     * Toggles a tab. With tab 1 open, tapping tab 1 again sets headerCheckedId to -1 and collapses
     * everything; tapping tab 2 instead sets it to 2 and shows the price panel.
     */
    private fun checkHeader(id: Int) {
        if (headerCheckedId == id) {
            headerCheckedId = -1
            checkChange(-1)
        } else {
            headerCheckedId = id
            checkChange(id)
        }

    }

    /**
     * Clickability and background colour always change together here, so the gray colour is the
     * only visible sign that the button is off.
     */
    private fun setPriceButtonClickable(flag: Boolean) {
        if (flag) {
            findViewById<Button>(R.id.price_btn).isClickable = true
            findViewById<Button>(R.id.price_btn).setBackgroundColor(resources.getColor(R.color.app_color))
        } else {
            findViewById<Button>(R.id.price_btn).isClickable = false
            findViewById<Button>(R.id.price_btn).setBackgroundColor(resources.getColor(R.color.bg_gray_button))
        }
    }

    private fun initPrice() {
        priceAdapter = PriceAdapter()
        // Preset price ranges in a grid three columns wide.
        findViewById<MyRecycler>(R.id.price_list).layoutManager = GridLayoutManager(this, 3)
        findViewById<MyRecycler>(R.id.price_list).adapter = priceAdapter
        // Default name before any custom range is entered; each custom branch of the price button
        // overwrites it.
        priceFilter.name = "不限"
        // Preset positions map to fixed ranges: 0 removes the price filter, 1 gives 0..3, 2 gives
        // 3..5, 3 gives 5..10, 4 gives 10..25 and 5 gives 25..10000. The same 10000 also closes an
        // open-ended custom range. addPriceFilter searches first, then the custom fields are
        // cleared so a preset and typed bounds are not shown together.
        priceAdapter?.setOnItemClickListener { pos, text ->
            when (pos) {
                0    -> addPriceFilter(null, null, null)
                1    -> addPriceFilter(0, 3, text)
                2    -> addPriceFilter(3, 5, text)
                3    -> addPriceFilter(5, 10, text)
                4    -> addPriceFilter(10, 25, text)
                5    -> addPriceFilter(25, 10000, text)
                else -> {
                }
            }
            findViewById<EditText>(R.id.min_price).setText(null as String?)
            findViewById<EditText>(R.id.max_price).setText(null as String?)
            setPriceButtonClickable(false)
        }
        findViewById<Button>(R.id.price_btn).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // A non-blank field that is not an Int, for example "3.5", stops here with
                        // a toast and no search. If both fields are blank, none of the branches
                        // below runs: the current price filter stays and the panel just closes and
                        // searches again.
                        val max = findViewById<EditText>(R.id.max_price).text.toString()
                        val min = findViewById<EditText>(R.id.min_price).text.toString()
                        if ((!max.isBlank() && max.toIntOrNull() == null) || (!min.isBlank() && min.toIntOrNull() == null)) {
                            TToast("请输入正确的价格")
                            return
                        }
                        // Only max given: the range is 0..max. Only min given: min..10000.
                        if (min.isBlank() && !max.isBlank()) {
                            priceFilter.min = 0
                            priceFilter.max = Integer.parseInt(max)
                            priceFilter.name = "$max 万元以下"
                            FilterManager.addFilter("car_price", priceFilter)
                            // change(-1) unselects every preset, since the custom range now holds
                            // the "car_price" entry.
                            if (priceAdapter != null) {
                                priceAdapter!!.change(-1)
                            }
                        } else if (!min.isBlank() && max.isBlank()) {
                            // Example: min "8" with max blank stores 8..10000 under the name "8
                            // 万元以上".
                            priceFilter.min = Integer.parseInt(min)
                            priceFilter.max = 10000
                            priceFilter.name = "$min 万元以上"
                            FilterManager.addFilter("car_price", priceFilter)
                            if (priceAdapter != null) {
                                priceAdapter!!.change(-1)
                            }
                        } else if (!min.isBlank() && !max.isBlank()) {
                            val maxMoney = max.toInt()
                            val minMoney = min.toInt()
                            // Reversed bounds are swapped, e.g. min 20 and max 5 give 5..20. Equal
                            // bounds take the first branch.
                            if (maxMoney >= minMoney) {
                                priceFilter.min = minMoney
                                priceFilter.max = maxMoney
                                priceFilter.name = "$minMoney-${maxMoney}万元 "
                            } else if (maxMoney < minMoney) {
                                priceFilter.min = maxMoney
                                priceFilter.max = minMoney
                                priceFilter.name = "$maxMoney-${minMoney}万元 "
                            }
                            FilterManager.addFilter("car_price", priceFilter)
                            if (priceAdapter != null) {
                                priceAdapter!!.change(-1)
                            }
                        }
                        // Closes the panel and reloads with the updated filter.
                        checkChange(-1)
                        search()
                    }
                })
        // The price button is on while either field holds non-blank text. With max holding "8",
        // clearing min keeps it on; with both fields blank it goes off.
        findViewById<EditText>(R.id.min_price).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (charSequence == null || charSequence.toString().isBlank()) {
                    if (findViewById<EditText>(R.id.max_price).text == null) {
                        setPriceButtonClickable(false)
                    } else if (findViewById<EditText>(R.id.max_price).text.toString().isBlank()) {
                        setPriceButtonClickable(false)
                    } else {
                        setPriceButtonClickable(true)
                    }
                } else {
                    setPriceButtonClickable(true)
                }

            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })
        // Mirrors the min field's watcher with the two fields' roles swapped.
        findViewById<EditText>(R.id.max_price).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (charSequence == null || charSequence.toString().isBlank()) {
                    if (findViewById<EditText>(R.id.min_price).text == null) {
                        setPriceButtonClickable(false)
                    } else if (findViewById<EditText>(R.id.min_price).text.toString().isBlank()) {
                        setPriceButtonClickable(false)
                    } else {
                        setPriceButtonClickable(true)
                    }
                } else {
                    setPriceButtonClickable(true)
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })
        // Starts off because both fields begin empty.
        setPriceButtonClickable(false)
    }

    private fun initData() {
        initList()
        if (findViewById<FrameLayout>(R.id.frame) != null) {
            // When a finger lifts on the mask while a panel is open, all panels close if the point
            // lies above or below the price panel's bounds, whichever panel is showing. Returning
            // true consumes every touch, so the list beneath gets no taps through the mask.
            findViewById<FrameLayout>(R.id.frame).setOnTouchListener { view, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    for (i in listLayoutList.indices) {
                        val listLayout = listLayoutList[i]
                        if (listLayout != null) {
                            if (listLayout.visibility == View.VISIBLE) {
                                val height = event.y.toInt()
                                if (height > findViewById<LinearLayout>(R.id.filter_list_price).bottom ||
                                    height < findViewById<LinearLayout>(R.id.filter_list_price).top) {
                                    checkChange(-1)
                                }
                            }
                        }
                    }
                }
                true
            }
        }
        //筛选的下拉层及上面的按钮

        if (findViewById<RecyclerView>(R.id.filter_list_order) != null) {
            findViewById<RecyclerView>(R.id.filter_list_order).layoutManager = LinearLayoutManager(this)

        }
        orderAdapter = BuyCarFilterOderAdapter()
        //筛选菜单的adapter
        if (findViewById<RecyclerView>(R.id.filter_list_order) != null) {
            findViewById<RecyclerView>(R.id.filter_list_order).adapter = orderAdapter
        }
        // A selection highlights its row, closes the panel, shows the option's name as tab 1's
        // label and searches.
        orderAdapter?.setOnItemClickListener { position, name ->
            if (orderAdapter != null) {
                orderAdapter!!.siglenChange(position)
            }
            checkChange(-1)
            findViewById<RadioButton>(R.id.radio1).setText(name)
            search()
        }
    }

    /**
     * 车辆价格筛选的添加
     */
    private fun addPriceFilter(min: Int?, max: Int?, text: String?) {
        // Two null bounds remove "car_price". Otherwise a new FilterData is stored, so the reused
        // custom priceFilter is left untouched. Either way the panels close, the price button goes
        // off and the list reloads.
        val filterData = FilterData()
        if (min == null && max == null) {
            FilterManager.removeFilter("car_price")
        } else {
            filterData.name = text
            if (min != null)
                filterData.min = min
            if (max != null)
                filterData.max = max
            FilterManager.addFilter("car_price", filterData)
        }

        checkChange(-1)
        setPriceButtonClickable(false)
        search()
    }

    /**
     * Searches each time the activity starts, including when it returns from the detail or search
     * screen.
     */
    override fun onStart() {
        super.onStart()
        loadingStart()
        search()
    }

    /**
     * Ids 0 to 2 open the matching panel, and 2 also turns the price button on. Id 3 starts
     * FilterActivity with request 1000 and opens no panel. Any other value, normally -1, collapses
     * everything: it clears the tab check, hides the panels and the mask, restores all tab
     * containers, resets headerCheckedId and hides the keyboard.
     */
    private fun checkChange(checkedId: Int) {
        when (checkedId) {
            0    -> goneLayout(checkedId)
            1    -> goneLayout(checkedId)
            2    -> {
                goneLayout(checkedId)
                setPriceButtonClickable(true)
            }
            3    -> {
                startActivityForResult(Intent(this, FilterActivity::class.java), 1000)
            }
            else -> {
                findViewById<MutilRadioGroup>(R.id.buy_group).clearCheck()
                // goneLayout(-1) matches no index, so all three panels become GONE.
                goneLayout(checkedId)
                headerCheckedId = -1
                findViewById<MutilRadioGroup>(R.id.buy_group).setBackgroundResource(android.R.color.background_light)

                if (findViewById<FrameLayout>(R.id.frame) != null)
                    findViewById<FrameLayout>(R.id.frame).animation = AnimationUtils.loadAnimation(this, R.anim.dd_mask_out)
                if (findViewById<FrameLayout>(R.id.frame) != null)
                    findViewById<FrameLayout>(R.id.frame).visibility = View.GONE
                for (raLayout: View? in raLayoutList) {
                    raLayout?.visibility = View.VISIBLE
                }
                hideKeyboard()
            }
        }
    }

    /**
     * Only the first opening shows the mask, makes the tab group transparent and hides the other
     * tabs; moving straight between panels while the mask is up skips that block. The second loop
     * always runs and shows the panel at pos while hiding the others, so pos 1 shows the calendar
     * and hides the sort and price panels.
     */
    private fun goneLayout(pos: Int) {
        if (findViewById<FrameLayout>(R.id.frame) != null
            && findViewById<FrameLayout>(R.id.frame).visibility == View.GONE) {
            findViewById<FrameLayout>(R.id.frame).visibility = View.VISIBLE
            findViewById<MutilRadioGroup>(R.id.buy_group).setBackgroundResource(R.color.transparent)
            var i = 0
            for (raLayout: View? in raLayoutList) {
                if (i++ == pos)
                    raLayout?.visibility = View.VISIBLE
                else
                    raLayout?.visibility = View.INVISIBLE
            }
        }
        var i = 0
        for (layout: View? in listLayoutList) {

            if (i++ == pos) {
                layout?.visibility = View.VISIBLE
            } else {
                layout?.visibility = View.GONE
            }
        }
    }

    /**
     * Request 1000 (FilterActivity) and request 3000 (SearchActivity) are treated alike: RESULT_OK
     * reloads the list, and the panels close whatever the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            search()
        }
        checkChange(-1)
    }

    /**
     * Total item count reported through onExt. Load-more stops once the list holds at least this
     * many, and it stays 0 until a response supplies it.
     */
    private var mExt: Int = 0

    /**
     * isAdd appends the next page. Otherwise, unless isNewRefresh is 1, the list is cleared first.
     * Offline with an empty list shows the reload zone; offline with items shows a
     * dialog instead.
     */
    fun search(isAdd: Boolean = false, isNewRefresh: Int = 0) {
        // Rebuilds the chip row first, so it matches FilterManager before the request goes out. A
        // load-more keeps the list and reload zone as they are. Offline, an empty list shows the
        // reload zone, while a list with items shows a dialog instead.
        filterHead()
        if (!isAdd) {
            // A normal search empties the list at once. Pull-to-refresh passes 1, so the old items
            // stay visible until the response replaces them.
            if (isNewRefresh == 0) refreshList(null)
            loadingStart()
        }
        if (isNetworkConnected()) {
            searchWeb(isAdd, isNewRefresh)
        } else if (list.size == 0) {
            loadingComplete()
            loadingFailed()
        } else {
            loadingComplete()
            showResultDialog("没有网络连接", null)
        }
    }

    /**
     * Only hides the reload zone; no progress view is shown here.
     */
    override fun loadingStart() {
        findViewById<View>(R.id.reload_zone)?.visibility = View.GONE
    }

    override fun loadingFailed() {
        findViewById<View>(R.id.reload_zone)?.visibility = View.VISIBLE

    }

    /**
     * Also ends both SmartRefreshLayout gestures, so each request path must reach this call to
     * stop the pull spinner.
     */
    override fun loadingComplete() {
        findViewById<View>(R.id.reload_zone)?.visibility = View.GONE
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()

    }


    /**
     * Sends the shared PostBeanManager.filterPostBy object. The local pager here shadows the page
     * counter field, which is reached as this.pager.
     */
    private fun searchWeb(isAdd: Boolean = false, isNewRefresh: Int = 0) {
        var isnew = false
        // isnew is true only when the "car-label" filter's code is "Z"; it picks the label sort
        // order in initCarNew.
        if (("Z" == FilterManager.getAllFilter()["car-label"]
                    ?.code)) {
            isnew = true
        }
        val pager = PostBeanManager.filterPostBy

        if (Log.isLoggable(loggerTag, Log.ERROR)) {
            Log.e(loggerTag, pager.toString()?.toString() ?: "null")
        }
        // A fresh PagerBean replaces the request's paging on every call, so the null check below
        // always passes and only load-more sets its page.
        pager.pager = PostPageBean.PagerBean()
        if (isAdd) {
            // Example: with mExt at 40 and 40 items loaded, a toast shows and no request is sent,
            // and the page counter does not advance. While mExt is still 0, every load-more stops
            // here.
            if (mExt <= list.size) {
                TToast("已经是最后一页了")
                loadingComplete()
                return
            }
            if (pager.pager != null) {
                ++this.pager
                pager.pager!!.page = this.pager
            }

        } else {
            // A fresh search resets the counter; its request uses whatever page the new PagerBean
            // holds by default.
            this.pager = 1
        }
        ApiService.getInstance().getPage(pager).enqueue(object : BaseCallBack<Resps<MutableList<CarResume>>>() {
            // Stores the server's total for the load-more check above.
            override fun onExt(ext: String?) {
                if (ext != null)
                    mExt = Integer.parseInt(ext)
            }


            override fun onSuccess(respObj: Resps<MutableList<CarResume>>) {
                super.onSuccess(respObj)
                // Passes the same flags on, so load-more appends, and pull-to-refresh replaces the
                // list only when data arrives.
                refreshList(respObj.data, isAdd, isNewRefresh, isnew)
                if (respObj.header.msg != null) {

                    // Only the first header message is shown.
                    this@FindCarActivity.TToast("" + respObj.header.msg[0])
                }
            }

            override fun onFailure(call: Call<Resps<MutableList<CarResume>>>, t: Throwable) {
                super.onFailure(call, t)
                // Undoes the increment made for this load-more, so the next pull asks for the same
                // page again.
                if (isAdd) {
                    this@FindCarActivity.pager--
                }
                loadingComplete()
            }


        })
    }

    private fun initList() {
        adapter = BuyCarAdapter(list, requstManager)
        // The intent carries no extras. The tapped car's id and a role string go out through
        // AppManager.post before CarDetailActivity starts.
        adapter?.setOnItemClickListener { bean ->
            AppManager.getInstance()
                    .post(CarListBean(bean.car_id, "ROLE_SALESMAN"))
            val intent = Intent(this@FindCarActivity, CarDetailActivity::class.java)
            startActivity(intent)


        }
        if (findViewById<MyRecycler>(R.id.buy_car_list) != null) {
            findViewById<MyRecycler>(R.id.buy_car_list).layoutManager = LinearLayoutManager(this)
        }
        if (findViewById<MyRecycler>(R.id.buy_car_list) != null) {
            findViewById<MyRecycler>(R.id.buy_car_list).adapter = adapter
        }

        //         setting up the pull-to-refresh widget
        val refresh = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Pull-down passes isNewRefresh 1, which keeps the list until new data arrives. Pull-up
        // passes isAdd to fetch the next page.
        refresh.setOnRefreshListener {
            search(false, 1)
        }
        //  pull-to-load-more listener
        refresh.setOnLoadmoreListener {
            search(true)
        }
    }

    /**
     * For a current year Y the picker covers Y-1 through Y+1. The calendar's button only closes
     * the panel.
     */
    private fun initCalendar() {
        val currentYear: Int
        currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val mDayPickerView = findViewById<View>(R.id.calendar_recycleView) as DayPickerView
        mDayPickerView.setController(object : DatePickerController {
            override fun onDayOfMonthSelected(year: Int, month: Int, day: Int) {}

            override fun onDateRangeSelected(selectedDays: SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay>?) {
                selectedDays?.first
                selectedDays?.last
            }

            override fun getMaxYear(): Int {
                return currentYear + 1
            }

            override fun getMinYear(): Int {
                return currentYear - 1
            }
        })
        mDayPickerView.setUpRecycleView()
        findViewById<TextView>(R.id.btn_calendar).setOnClickListener { checkChange(-1) }
    }

    /**
     * @param isNewCar 车源标签筛选条件是否为 Z
     */
    private fun refreshList(mmlist: List<CarResume>?, isAdd: Boolean = false, isNewRefresh: Int = 0, isNewCar: Boolean = false) {


        // Data is appended when isAdd is set, and otherwise replaces the list. With null data the
        // list is cleared only for a plain search (isAdd false, isNewRefresh 0), so a failed
        // pull-to-refresh or load-more keeps what is shown. An empty but non-null result replaces
        // the list with nothing.
        val shownCars = initCarNew(mmlist,isNewCar)

        if (isAdd && shownCars != null) {
            list.addAll(shownCars)
        } else if (shownCars != null) {
            list.clear()

            list.addAll(shownCars)
        } else if (!isAdd && isNewRefresh == 0) {
            list.clear()
        }
        // Redraws and ends loading only once the adapter exists; initList creates it before any
        // search runs.
        if (adapter != null) {
            adapter?.notifyDataSetChanged()
            loadingComplete()
        }

    }

    /**
     * Adds labels to each car in place and sorts each label list, returning the same list; null or
     * empty input comes back unchanged. A car whose car_level is "5" gets "A". A car with
     * car_mileage up to 20000, or car_life of 1 or less (null counts as 0), gets "Z". Labels are
     * appended without checking for ones already present.
     */
    private fun initCarNew(mlist: List<CarResume>?,isNewCar:Boolean): List<CarResume>? {
        if (mlist != null && !mlist.isEmpty()) {
            for (carResume in mlist) {
                if ("5" == carResume.car_level) {
                    if (carResume.car_labels != null) {
                        carResume.car_labels!!.add("A")
                    } else {
                        carResume.car_labels = ArrayList()

                        carResume.car_labels!!.add("A")
                    }
                }
                if (carResume.car_mileage <= 20000 || (carResume.car_life?.toInt() ?: 0) <= 1) {
                    if (carResume.car_labels != null) {
                        carResume.car_labels!!.add("Z")
                    } else {
                        carResume.car_labels = ArrayList()
                        carResume.car_labels!!.add("Z")
                    }
                }
                // Example: labels ["C"] with mileage 15000 become ["C","Z"]. With isNewCar true
                // they stay in that order, since Z ranks 5 against C's 4. With isNewCar false they
                // become ["Z","C"], since Z ranks 2.
                if(isNewCar){
                    if(carResume.car_labels!=null) {
                        Collections.sort(carResume.car_labels, carLaberComparable())
                    }
                }else{
                    if(carResume.car_labels!=null) {
                        Collections.sort(carResume.car_labels, NewCarLaberComparable())
                    }

                }
            }
            return mlist
        } else {
            return mlist
        }
    }

    /**
     * Sorts labels by carLaber2Int in ascending order; used when the "car-label" filter is "Z".
     */
    private inner class carLaberComparable : Comparator<String> {


        override fun compare(o1: String?, o2: String?): Int {
            return if (carLaber2Int(o1!!) < carLaber2Int(o2!!)) {
                -1
            } else 1
        }
    }
    /**
     * Sorts labels by carLaber2IntNewCar in ascending order; used for every other label filter.
     */
    private inner class NewCarLaberComparable : Comparator<String> {


        override fun compare(o1: String?, o2: String?): Int {
            return if (carLaber2IntNewCar(o1!!) < carLaber2IntNewCar(o2!!)) {
                -1
            } else 1
        }
    }


    /**
     * Ranks A 1, J 3, C 4 and Z 5, so Z sorts last. Any other label ranks 0 and sorts first.
     */
    private fun carLaber2Int(o1: String): Int {
        when (o1) {
            "A" ->
                return 1
            "C" ->
                return 4
            "J" ->
                return 3
            "Z" ->
                return 5
        }
        return 0
    }

    /**
     * Same ranks except Z is 2, which places it right after A.
     */
    private fun carLaber2IntNewCar(o1: String): Int {
        when (o1) {
            "A" ->
                return 1
            "C" ->
                return 4
            "J" ->
                return 3
            "Z" ->
                return 2
        }
        return 0
    }

    /**
     * Rebuilds the chip row of active filters, leaving out "car_desc", "car_order" and
     * "area-city", and rewires the reset link on every call. Reset clears every filter except
     * "area-city", hides the row, moves the price presets and sort list back to position 0,
     * restores tab 1's label and searches.
     */
    private fun filterHead() {
        val filters = FilterManager.getAllFilter()
        filters.remove("car_desc")
        filters.remove("car_order")
        filters.remove("area-city")
        val keys = filters.keys
        findViewById<WordWrapView>(R.id.word_wrap).removeAllViews()
        findViewById<TextView>(R.id.reset).setOnClickListener {
            FilterManager.clearFilterWithout("area-city")
            findViewById<LinearLayout>(R.id.headView).visibility = View.GONE
            findViewById<WordWrapView>(R.id.word_wrap).removeAllViews()
            if (priceAdapter != null) {
                priceAdapter!!.change(0)
            }
            if (orderAdapter != null) {
                orderAdapter!!.siglenChange(0)
            }
            findViewById<RadioButton>(R.id.radio1).text = "默认排序"
            search()
        }
        // Each chip shows its filter's name. Tapping it removes the view at the index captured
        // when the chip was added and drops the filter from FilterManager, also resetting the
        // price presets for "car_price". It then searches, which calls filterHead again and
        // rebuilds the whole row.
        if (keys.size > 0) {
            findViewById<LinearLayout>(R.id.headView).visibility = View.VISIBLE
            var i = 0
            for (key in keys) {
                val finalI = i
                val k = key
                val view = LayoutInflater.from(this).inflate(R.layout.layout_buycartype_item, null)
                val tx = view.findViewById<View>(com.ellezo.sign.R.id.title) as TextView
                val filterData = filters[k]
                tx.text = filterData?.name
                findViewById<WordWrapView>(R.id.word_wrap).addView(view, i)
                i++
                view.setOnClickListener {
                    try {
                        findViewById<WordWrapView>(R.id.word_wrap).removeViewAt(finalI)
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }

                    FilterManager.removeFilter(k)
                    if (k == "car_price") {
                        if (priceAdapter != null) {
                            priceAdapter!!.change(0)
                        }
                    }
                    search()
                }
            }

        } else {
            findViewById<LinearLayout>(R.id.headView).visibility = View.GONE
        }
    }

}
