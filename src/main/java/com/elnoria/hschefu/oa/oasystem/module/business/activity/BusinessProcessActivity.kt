/*
 * Shows a paged list of loan business records, with a filter panel that takes the list's place and
 * an item tap that opens a detail screen. Every request goes through queryBusinessList. It copies
 * the page number and the three text fields into the shared mFilterForm and posts it. On success
 * the area grid is filled once, and list rows are then replaced or appended depending on the
 * refresh layout's state. The radio group, area grid and date picker write into mFilterForm as the
 * user picks. clear() swaps in a new form and resets the widgets, and setTitleRight must be called
 * after every change to the panel's visibility.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.KeyBordUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.adapter.BusinessProcessAdapter
import com.elnoria.hschefu.oa.oasystem.module.business.adapter.BusinessProcessAreaAdapter
import com.elnoria.hschefu.oa.oasystem.module.business.form.BusinessProcessFilterForm
import com.elnoria.hschefu.oa.oasystem.module.business.vo.AreaVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessListVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.DecorBusinessVo
import com.elnoria.hschefu.oa.oasystem.module.psbc.activity.PsbcDetailActivity
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.DateUtil
import com.elnoria.hschefu.oa.oasystem.widget.TimeSelector
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import org.jetbrains.anko.getContentView

class BusinessProcessActivity : BaseActivity() {

    /**
     * Backing list shared by reference with mAdapter; it is changed in place and then
     * notifyDataSetChanged is called.
     */
    private val mBusinessList = ArrayList<BusinessListVo>()
    private lateinit var mAdapter: BusinessProcessAdapter

    /**
     * Area options for the filter grid, filled only from the first successful response that finds
     * this list empty.
     */
    private val mAreaList = ArrayList<AreaVo>()
    private lateinit var mAreaAdapter: BusinessProcessAreaAdapter

    /**
     * Page number sent as pageNum, starting at 1; load-more raises it before the request and a
     * failed load-more lowers it back.
     */
    private var mPage = 1

    /**
     * Form posted with every query. clear() replaces the object rather than resetting its fields,
     * and the callbacks below write through this property, so they always reach the current form.
     */
    private var mFilterForm: BusinessProcessFilterForm = BusinessProcessFilterForm()

    private lateinit var mTimeSelector: TimeSelector

    override fun getLayoutId(): Int {
        return R.layout.activity_business_process
    }

    override fun onViewInit() {
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        setTitleRight()
        findViewById<TextView>(R.id.title_label).text = "借贷管理"
        initView()
    }

    override fun onViewRefresh() {

    }

    /**
     * Back first closes the filter panel if it is showing; the activity finishes only when the
     * panel is already gone.
     */
    override fun onBackPressed() {
        KeyBordUtil.hideSoftKeyboard(getContentView())
        if (findViewById<LinearLayout>(R.id.ll_filter).visibility == View.GONE) {
            super.onBackPressed()
        } else {
            findViewById<LinearLayout>(R.id.ll_filter).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rlv_business).visibility = View.VISIBLE
            setTitleRight()

        }
    }

    /**
     * 设置标题栏右侧按钮
     * 显示筛选或清空
     */
    private fun setTitleRight() {
        // The button's text and click action both depend on the panel's current visibility, so
        // this must be called again after each visibility change or the button keeps its old
        // action.
        if (findViewById<LinearLayout>(R.id.ll_filter).visibility == View.GONE) {
            findViewById<TextView>(R.id.btnRight).text = "筛选"
            findViewById<TextView>(R.id.btnRight).setOnClickListener {
                findViewById<LinearLayout>(R.id.ll_filter).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rlv_business).visibility = View.GONE
                setTitleRight()
            }
        } else {
            findViewById<TextView>(R.id.btnRight).text = "清空"
            findViewById<TextView>(R.id.btnRight).setOnClickListener {
                // Inside the panel the button only resets the filter and does not reload the list.
                clear()
            }
        }
    }

    private fun initView() {
        // Pull-to-refresh goes back to page 1 and also wipes the filter, so it always shows the
        // unfiltered first page.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            mPage = 1
            clear()
            queryBusinessList()
        }
        // The page is raised before the request, so queryBusinessList sends the next page number.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadmoreListener { ++mPage; queryBusinessList() }

        findViewById<RecyclerView>(R.id.rlv_business).layoutManager = LinearLayoutManager(this@BusinessProcessActivity)
        mAdapter = BusinessProcessAdapter(mBusinessList)
        mAdapter.setOnItemClickListener(object : BusinessProcessAdapter.OnItemClickListener {
            override fun onItemClick(vo: BusinessListVo) {
                // Items with orderType 4 open PsbcDetailActivity with the id as the BUSINESS_ID
                // extra; every other type goes to BusinessDetailActivity with the fixed value 3.
                if (vo.orderType == 4){
                    val intent = Intent(this@BusinessProcessActivity, PsbcDetailActivity::class.java)
                    intent.putExtra("BUSINESS_ID", vo.lId)
                    startActivity(intent)
                } else {
                    BusinessDetailActivity.start(this@BusinessProcessActivity, 3, vo.lId)
                }


            }

        })
        findViewById<RecyclerView>(R.id.rlv_business).adapter = mAdapter

        // The filter widgets are set up before the first query so that mAreaAdapter is already
        // initialised when the success handler notifies it.
        initFilterView()
        queryBusinessList()
    }

    private fun initFilterView() {
        // Cancel hides the panel and resets the filter without reloading, so the list still shows
        // the results of the last filter that was applied.
        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_filter).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rlv_business).visibility = View.VISIBLE
            clear()
            KeyBordUtil.hideSoftKeyboard(getContentView())
            setTitleRight()
        }
        // Confirm restarts from page 1, using the current form plus whatever is typed in the three
        // text fields.
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_filter).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rlv_business).visibility = View.VISIBLE
            setTitleRight()
            mPage = 1
            KeyBordUtil.hideSoftKeyboard(getContentView())
            queryBusinessList()
        }

        // One selector serves both date fields. Its title, set just before show, decides which
        // TextView and which form property receive the picked time.
        mTimeSelector = TimeSelector(this, object : TimeSelector.ResultHandler {
            override fun handle(time: String) {
                if (mTimeSelector.title == "开始时间") {
                    findViewById<TextView>(R.id.tv_startDate).text = time
                    mFilterForm.startDate = time
                } else {
                    findViewById<TextView>(R.id.tv_endDate).text = time
                    mFilterForm.endDate = time
                }
            }
        }, "2000-01-01 00:00", DateUtil.getAmountTime(6))
        // Restricts the picker to year, month and day.
        mTimeSelector.setMode(TimeSelector.MODE.YMD)

        findViewById<TextView>(R.id.tv_startDate).setOnClickListener {
            mTimeSelector.setTitle("开始时间")
            // Opens at the current moment, formatted by stampToDate as yyyy-MM-dd HH:mm:ss.
            mTimeSelector.show(stampToDate(System.currentTimeMillis().toString()))
        }
        findViewById<TextView>(R.id.tv_endDate).setOnClickListener {
            mTimeSelector.setTitle("结束时间")
            mTimeSelector.show(stampToDate(System.currentTimeMillis().toString()))
        }


        // clearCheck() in clear() fires this with the button it unchecks, then with -1; clear() runs it
        // before the fresh form, which so keeps no runStatus.
        findViewById<RadioGroup>(R.id.rg_businessStatus).setOnCheckedChangeListener { group, checkId ->
            if (checkId == R.id.rb_running) {
                // The running button maps to "0" and the complete button to "1"; any other id
                // leaves runStatus unchanged.
                mFilterForm.runStatus = "0"
            } else if (checkId == R.id.rb_complete) {
                mFilterForm.runStatus = "1"
            }
        }


        // Area options are laid out four to a row.
        findViewById<RecyclerView>(R.id.rlv_area).layoutManager = GridLayoutManager(this@BusinessProcessActivity, 4)

        mAreaAdapter = BusinessProcessAreaAdapter(mAreaList)
        mAreaAdapter.setOnItemClickListener(object : BusinessProcessAreaAdapter.OnItemClickListener {
            override fun onItemClick(vo: AreaVo) {
                // Only deptId is written here; clear() later resets the isSelected flag on each
                // item in mAreaList.
                mFilterForm.deptId = vo.id
            }

        })

        findViewById<RecyclerView>(R.id.rlv_area).addItemDecoration(object : RecyclerView.ItemDecoration() {
        })
        findViewById<RecyclerView>(R.id.rlv_area).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rlv_area).adapter = mAreaAdapter
    }


    /**
     * 时间戳转换为时间字符串
     *
     * @param s 需要转换的时间戳
     * @param fromFormat 输出的时间格式，默认：yyyy-MM-dd HH:mm:ss
     * @return 格式化后的时间，时间戳为空时返回"错误时间"
     */
    private fun stampToDate(s: String?, fromFormat: String = "yyyy-MM-dd HH:mm:ss"): String {
        // A null or blank input gives the fixed error text. Otherwise s is read as epoch
        // milliseconds, so System.currentTimeMillis().toString() formats to the current local
        // time, and a non-numeric string makes toLong throw NumberFormatException.
        val res: String
        res = if (s.isNullOrBlank()) {
            "错误时间"
        } else {
            val simpleDateFormat = SimpleDateFormat(fromFormat, Locale.getDefault())
            val lt = s!!.toLong()
            val date = Date(lt)
            simpleDateFormat.format(date)
        }
        return res
    }

    private fun clear() {
        findViewById<RadioGroup>(R.id.rg_businessStatus).clearCheck()
        mFilterForm = BusinessProcessFilterForm()

        // Each area's selection flag is reset and the grid is redrawn, so no area still looks
        // chosen after the reset.
        for (vo in mAreaList) {
            if (vo.isSelected) {
                vo.isSelected = false
            }
        }
        mAreaAdapter.notifyDataSetChanged()

        // The text fields are emptied because queryBusinessList reads them on the next request,
        // and empty text becomes null there.
        findViewById<TextView>(R.id.tv_startDate).text = ""
        findViewById<TextView>(R.id.tv_endDate).text = ""
        findViewById<EditText>(R.id.et_business_number).setText("")
        findViewById<EditText>(R.id.et_customer_name).setText("")
        findViewById<EditText>(R.id.et_customer_card_id).setText("")
    }


    private fun queryBusinessList() {
        // The page goes as a string; for example, page 3 is sent as "3".
        mFilterForm.pageNum = mPage.toString()
        // Blank input becomes null rather than empty text, so "  " typed in the business-number
        // field sends reqId = null.
        findViewById<EditText>(R.id.et_business_number).text.toString().let {
            mFilterForm.reqId = if (it.isNullOrBlank()) null else it
        }
        findViewById<EditText>(R.id.et_customer_name).text.toString().let {
            mFilterForm.customerName = if (it.isNullOrBlank()) null else it
        }
        findViewById<EditText>(R.id.et_customer_card_id).text.toString().let {
            mFilterForm.credential = if (it.isNullOrBlank()) null else it
        }

        RxHttpPost2.getInstance().post("queryBusinessList", mFilterForm)
                .subscribe(object : TempObserver<DecorBusinessVo>() {
                    override fun onSuccess(decorBusinessVo: DecorBusinessVo?) {
                        // Areas are taken only while the list is empty, so later pages or
                        // refreshes never add them twice.
                        if (mAreaList.isEmpty()) {
                            mAreaList.addAll(decorBusinessVo!!.areas)
                            mAreaAdapter.notifyDataSetChanged()
                        }

                        // The body is asserted non-null, so a null response throws here before the
                        // list is touched.
                        val list = decorBusinessVo!!.list
                        when {
                            // A load-more appends the next page. Both a refresh and a plain
                            // request, such as the first load or a confirm, replace the whole
                            // list.
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).isLoading -> {
                                mBusinessList.addAll(list)
                            }
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).isRefreshing -> {
                                mBusinessList.clear()
                                mBusinessList.addAll(list)
                            }
                            else -> {
                                mBusinessList.clear()
                                mBusinessList.addAll(list)
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                        // Both finish calls run whatever started the request, which ends whichever
                        // indicator is active.
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore()
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()

                        // Load-more stays on only while pages remain: with totalPage 5, page 4
                        // keeps it on and page 5 turns it off.
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadmore(decorBusinessVo.totalPage > mPage)
                    }

                    override fun onFailure(e: HttpException?) {
                        ToastUtil.showToast("请求列表失败")
                        // Only a failed load-more rolls mPage back, so the next pull asks for the
                        // same page again; a failed refresh or confirm stays on page 1.
                        if (findViewById<SmartRefreshLayout>(R.id.refresh_layout).isLoading) {
                            --mPage
                        }
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore()
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    }

                })
    }
}
