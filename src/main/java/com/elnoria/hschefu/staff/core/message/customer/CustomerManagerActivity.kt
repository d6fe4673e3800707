package com.elnoria.hschefu.staff.core.message.customer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.CustomerBean
import com.elnoria.hschefu.staff.bean.CustomerPostBean
import com.elnoria.hschefu.staff.core.detail.car.CarCardActivity
import com.elnoria.hschefu.staff.utils.DensityUtils
import com.elnoria.hschefu.staff.utils.SystemUtil
import com.elnoria.hschefu.staff.widget.decoration.HorizontalDividerItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.jetbrains.anko.textColor

import retrofit2.Call

class CustomerManagerActivity : BaseActivity() {

    /**
     * Backing list shared with CustomerAdapter; getCustomer clears it or appends to it in place
     * and then notifies the adapter, so the list object itself is never replaced.
     */
    private var list = ArrayList<CustomerBean>()
    private var adapter: CustomerAdapter? = null
    private var timeAdapter: FilterSelectAdapter? = null
    private var statAdapter: FilterSelectAdapter? = null
    /**
     * Single request object reused by every list load. Filter values, the search keyword and
     * pageNum are written into it before each getCustomer call, and they persist across later
     * loads: a keyword entered once still applies when paging or changing a filter.
     */
    private var postBean = CustomerPostBean(0, 0, 1, 5)

    /**
     * Tracks whether the time or the status dropdown is open; every state method sets both flags,
     * so at most one is true at a time, and the header click handlers read them to decide between
     * opening and closing.
     */
    private var timeStat = false
    private var statStat = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * Closes the search bar, clears its text and hides the overlay frame. The keyboard is hidden
     * with the focused view's window token; if nothing has focus the non-null assertion throws,
     * and the catch lets the panel reset stand anyway.
     */
    fun cancelSearch(v: View) {
        findViewById<LinearLayout>(R.id.select_search_zone).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.select_title_zone).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.frame).visibility = View.GONE
        findViewById<EditText>(R.id.search_edit).text = null
        try {
            val imm =
                findViewById<EditText>(R.id.search_edit).context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Clears both dropdown flags so the next header tap opens a dropdown rather than closing it.
     * The overlay frame stays visible while the shared filter recycler is hidden.
     */
    private fun startSearch() {
        timeStat = false
        statStat = false
        findViewById<LinearLayout>(R.id.select_search_zone).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.select_title_zone).visibility = View.GONE
        findViewById<TextView>(R.id.time_select).textColor = resources.getColor(R.color.colorPrimary)
        findViewById<TextView>(R.id.stat_select).textColor = resources.getColor(R.color.colorPrimary)
        findViewById<RecyclerView>(R.id.time_select_recycler).visibility = View.GONE
        findViewById<FrameLayout>(R.id.frame).visibility = View.VISIBLE
    }

    /**
     * The time and status dropdowns share one recycler; opening one swaps its adapter in and
     * highlights its header while resetting the other header's colour.
     */
    private fun startTimeSelect() {
        timeStat = true
        statStat = false
        findViewById<TextView>(R.id.time_select).textColor = resources.getColor(R.color.app_color)
        findViewById<TextView>(R.id.stat_select).textColor = resources.getColor(R.color.colorPrimary)
        findViewById<LinearLayout>(R.id.select_search_zone).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.select_title_zone).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.time_select_recycler).adapter = timeAdapter
        findViewById<RecyclerView>(R.id.time_select_recycler).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.frame).visibility = View.VISIBLE
    }

    private fun startStatSelect() {
        timeStat = false
        statStat = true
        findViewById<TextView>(R.id.stat_select).textColor = resources.getColor(R.color.app_color)
        findViewById<TextView>(R.id.time_select).textColor = resources.getColor(R.color.colorPrimary)
        findViewById<LinearLayout>(R.id.select_search_zone).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.select_title_zone).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.time_select_recycler).adapter = statAdapter
        findViewById<RecyclerView>(R.id.time_select_recycler).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.frame).visibility = View.VISIBLE
    }

    /**
     * Only the status header colour is reset here, and only the time header in cancelTime, because
     * each is called when its own dropdown closes.
     */
    private fun cancelStat() {
        timeStat = false
        statStat = false
        findViewById<TextView>(R.id.stat_select).textColor = resources.getColor(R.color.colorPrimary)
        findViewById<LinearLayout>(R.id.select_search_zone).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.select_title_zone).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.frame).visibility = View.GONE
    }

    private fun cancelTime() {
        timeStat = false
        statStat = false
        findViewById<TextView>(R.id.time_select).textColor = resources.getColor(R.color.colorPrimary)
        findViewById<LinearLayout>(R.id.select_search_zone).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.select_title_zone).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.frame).visibility = View.GONE
    }

    private fun init() {
        findViewById<TextView>(R.id.btnRight).visibility = View.GONE
        findViewById<TextView>(R.id.title_label).text = "客户管理"
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }

        findViewById<RecyclerView>(R.id.customer_list).layoutManager = LinearLayoutManager(this)
        adapter = CustomerAdapter(list)
        findViewById<RecyclerView>(R.id.customer_list).adapter = adapter
        // Transparent dividers act as spacing only: 10dp between customer cards, 15dp between
        // filter chips below.
        findViewById<RecyclerView>(R.id.customer_list).addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .size(DensityUtils.dip2px(this@CustomerManagerActivity, 10f))
                .color(resources.getColor(R.color.transparent)).build()
        )
        findViewById<RecyclerView>(R.id.time_select_recycler).addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .size(DensityUtils.dip2px(this@CustomerManagerActivity, 15f))
                .color(resources.getColor(R.color.transparent)).build()
        )

        findViewById<TextView>(R.id.time_select).setOnClickListener {
            // Tapping the header of the open dropdown closes it; tapping either header while the
            // other dropdown is open switches straight across, since start*Select resets both
            // flags.
            if (timeStat) {
                cancelTime()
            } else {
                startTimeSelect()
            }
        }

        findViewById<TextView>(R.id.stat_select).setOnClickListener {
            if (statStat) {
                cancelStat()
            } else {
                startStatSelect()
            }
        }

        findViewById<TextView>(R.id.search_select).setOnClickListener { startSearch() }

        // Default filters: the adapters, the request fields and the header labels are set together
        // so the first getCustomer call matches what the headers show.
        timeAdapter = FilterSelectAdapter(1, "今日新客户")
        postBean.customerCategory = 1
        findViewById<TextView>(R.id.time_select).text = "今日新客户"

        statAdapter = FilterSelectAdapter(2, "正在跟进")
        postBean.customerStatus = 1
        findViewById<TextView>(R.id.stat_select).text = "正在跟进"

        // Three-column grid reused by both filter adapters, with timeAdapter in place until a
        // dropdown swaps it.
        findViewById<RecyclerView>(R.id.time_select_recycler).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.time_select_recycler).adapter = timeAdapter

        adapter?.setCallListener {
            SystemUtil.callPhone(this@CustomerManagerActivity, it)
        }

        // Only a car whose carStatus is "P" opens the car card, passing interestModelId as carId
        // and type 5; any other status only shows a toast.
        adapter?.setCarListener { pos, bean ->
            if (bean.carStatus != "P") {
                ToastUtil.showToast("该车辆已下架")
            } else {
                startActivity(
                    Intent(this@CustomerManagerActivity, CarCardActivity::class.java)
                        .putExtra("carId", bean.interestModelId)
                        .putExtra("type", 5)
                )
            }
        }

        // The three clue actions send codes 2, 3 and 1 to handleClueCustomer. After success each
        // reloads from page 1 with isRefresh true, so the list is rebuilt rather than appended.
        adapter?.setCustomerHandleListener(object : CustomerHandleListener {
            override fun toSuccess(id: String?, msg: String?) {
                ApiService.getInstance().handleClueCustomer(id, msg, 2)
                    .enqueue(object : BaseCallBack<Resps<Any>>() {
                        override fun onSuccess(response: Resps<Any>) {
                            super.onSuccess(response)
                            postBean.pageNum = 1
                            getCustomer(true)
                        }
                    })
            }

            override fun toFailed(id: String?, msg: String?) {
                ApiService.getInstance().handleClueCustomer(id, msg, 3)
                    .enqueue(object : BaseCallBack<Resps<Any>>() {
                        override fun onSuccess(response: Resps<Any>) {
                            super.onSuccess(response)
                            postBean.pageNum = 1
                            getCustomer(true)
                        }
                    })
            }

            override fun appendEdit(id: String?, msg: String?) {
                ApiService.getInstance().handleClueCustomer(id, msg, 1)
                    .enqueue(object : BaseCallBack<Resps<Any>>() {
                        override fun onSuccess(response: Resps<Any>) {
                            super.onSuccess(response)
                            postBean.pageNum = 1
                            getCustomer(true)
                        }
                    })
            }

        })

        // Choosing a filter stores its value, closes the dropdown and reloads from page 1; the
        // other filter and the keyword in postBean are kept.
        timeAdapter?.setListener { pos, name ,value->
            findViewById<TextView>(R.id.time_select).text = name
            postBean.customerCategory = value
            cancelTime()
            postBean.pageNum = 1
            getCustomer(true)
        }

        statAdapter?.setListener { pos, name ,value->
            findViewById<TextView>(R.id.stat_select).text = name
            postBean.customerStatus = value
            cancelStat()
            postBean.pageNum = 1
            getCustomer(true)
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            postBean.pageNum = 1
            getCustomer(true)
        }

        // Load-more advances the page before the request; getCustomer steps it back on an empty
        // page or a failure, so pageNum ends on the last page actually loaded.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadmoreListener {
            postBean.pageNum += 1
            getCustomer()
        }

        // Returning true consumes the search action. The text is read before it is cleared, and
        // searchMan also clears it and hides the keyboard through cancelSearch.
        findViewById<EditText>(R.id.search_edit).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchMan(findViewById<EditText>(R.id.search_edit).text.toString())
                findViewById<EditText>(R.id.search_edit).text = null
                val imm =
                    findViewById<EditText>(R.id.search_edit).context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    findViewById<EditText>(R.id.search_edit).windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                true
            } else {
                false
            }
        }

        getCustomer()
    }

    /**
     * The keyword is stored in postBean rather than passed to the call, so it stays applied until
     * another search overwrites it.
     */
    private fun searchMan(keyword: String) {
        postBean.customerName = keyword
        postBean.pageNum = 1
        getCustomer(true)
        cancelSearch(findViewById<EditText>(R.id.search_edit))
    }

    /**
     * Default isRefresh false appends results (load-more and the first load in init); true clears
     * the list before the new page is added. The three outcomes below rely on pageNum already
     * being set by the caller.
     */
    internal fun getCustomer(isRefresh: Boolean = false) {
        ApiService.getInstance().getCustomerList(postBean)
            .enqueue(object : BaseCallBack<Resps<List<CustomerBean>>>() {
                override fun onSuccess(response: Resps<List<CustomerBean>>) {
                    super.onSuccess(response)
                    // The list is cleared on refresh before the data is checked, so a refresh that
                    // returns nothing still empties the list.
                    if (isRefresh) {
                        list.clear()
                    }
                    findViewById<View>(R.id.reload_zone).visibility = View.GONE
                    if (response.data != null && !response.data.isEmpty()) {
                        list.addAll(response.data)
                        adapter?.notifyDataSetChanged()
                    } else {
                        // Empty page 1 clears the list and shows the reload view. Example: on page
                        // 3 an empty response shows the toast and sets pageNum to 2, so the next
                        // load-more asks for page 3 again.
                        if (postBean.pageNum == 1) {
                            list.clear()
                            findViewById<View>(R.id.reload_zone).visibility = View.VISIBLE
                            adapter?.notifyDataSetChanged()
                        } else {
                            TToast(this@CustomerManagerActivity, "没有更多了")
                            // nothing more to load, step back to the last loaded page
                            postBean.pageNum -= 1
                        }
                    }
                }

                override fun onFailure(call: Call<Resps<List<CustomerBean>>>, t: Throwable) {
                    super.onFailure(call, t)
                    // A failed load-more steps back one page, e.g. 3 to 2; page 1 is never lowered
                    // below 1.
                    if (postBean.pageNum > 1) {
                        postBean.pageNum -= 1
                    }
                }

                // Runs after success or failure, so the refresh and load-more indicators always
                // stop.
                override fun onEnd() {
                    super.onEnd()
                    dismissRefresh()
                }
            })
    }

    /**
     * Both indicators are finished because this cannot tell whether a pull-to-refresh or a
     * load-more started the request.
     */
    private fun dismissRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
    }


    /**
     * Views looked up by id throughout this class are expected in this layout.
     */
    override fun getLayoutResource() = R.layout.activity_customer_manager

}
