/*
 * Shows the user's business orders as a paged, pull-to-refresh list and starts new orders from it.
 * The order-state filter, the year-month picker and the refresh gestures all set mPage and call
 * queryBusinessList. That method posts the current filters and then replaces or appends
 * mBusinessList, depending on whether the refresh layout is loading more. The adapter renders that
 * same list, so it is changed in place and then followed by notifyDataSetChanged. Creating an
 * order first checks the user status and security, then loads the loan channels once and caches
 * them, and routes the chosen channel to a create screen.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.config.Environment
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.context.UserManager
import com.elnoria.hschefu.oa.oasystem.model.vo.ReminderPsbcOrderVo
import com.elnoria.hschefu.oa.oasystem.module.business.adapter.TotalBusinessAdapter
import com.elnoria.hschefu.oa.oasystem.module.business.form.EOrderPeopleInfo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessListVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ChannelValues
import com.elnoria.hschefu.oa.oasystem.module.business.vo.DecorBusinessVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ErmVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.LoanChannel
import com.elnoria.hschefu.oa.oasystem.module.chinalife.activity.ChinaLifeDetailActivity
import com.elnoria.hschefu.oa.oasystem.module.chinalife.activity.SearchOrderActivity
import com.elnoria.hschefu.oa.oasystem.module.psbc.activity.PsbcDetailActivity
import com.elnoria.hschefu.oa.oasystem.module.user.utils.SecurityUtil
import com.elnoria.hschefu.oa.oasystem.module.weizhong.WzDetailActivity
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.DateUtil
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.TimeSelector
import com.elnoria.hschefu.oa.oasystem.widget.dialog.CloseOrderDialog
import com.elnoria.hschefu.oa.oasystem.widget.dialog.WarrantDialogFramgment
import kotlinx.android.synthetic.main.activity_total_business.*
import kotlinx.android.synthetic.main.dialog_choose_loan_channel.view.*
import kotlinx.android.synthetic.main.dialog_order_filter.view.*
import kotlinx.android.synthetic.main.item_choose_loan_channel.view.*
import org.jetbrains.anko.onCheckedChange
import org.jetbrains.anko.onClick
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 所有业务订单
 */
class TotalBusinessActivity : BaseActivity() {
    /**
     * The adapter is built on this exact list instance, so it must only be cleared or appended to,
     * never replaced; otherwise the adapter would keep rendering the old list.
     */
    val mBusinessList = arrayListOf<BusinessListVo>()
    /**
     * One-based page index sent as pageNum. Load-more increments it, and a failed load-more
     * decrements it again.
     */
    private var mPage = 1
    private lateinit var mAdapter: TotalBusinessAdapter
    private lateinit var mTimeSelector: TimeSelector
    /**
     * Month filter as a dash-separated year-month string from mTimeSelector; null means no
     * year/month is sent.
     */
    private var mCurrentDate: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_total_business
    }

    @SuppressLint("SetTextI18n")
    override fun onViewInit() {
        iv_back.setOnClickListener {
            finish()
        }
        // Users whose status is 2 or 5 get a toast and go no further. All others pass the security
        // check, which is given queryLoanChannels as its callback. The `!!` assumes a logged-in
        // user.
        iv_createBusiness.setOnClickListener {
            val user = UserManager.getUser()!!
            if (2 == user.status || 5 == user.status){
                ToastUtil.showToast("账号已被禁止起单，请联系管理员")
            }else {
                SecurityUtil.checkOrderSecurityStatus(this) {
                    queryLoanChannels()
                }
            }
        }
        // Picking a month titles the screen with it, stores it as the date filter and reloads from
        // page one. The selectable range runs from the fixed start string to
        // DateUtil.getAmountTime(6).
        mTimeSelector = TimeSelector(this, TimeSelector.ResultHandler {
            tv_title?.text = "$it" + "业务订单"
            mCurrentDate = it
            mPage = 1
            queryBusinessList()
        }, "2000-01-01 00:00", DateUtil.getAmountTime(6))
        mTimeSelector.setLeftText("全部")
        // The left button ("全部") drops the month filter, so the request is sent without year and
        // month.
        mTimeSelector.setLeftListener {
            tv_title.text = "我的订单"
            mCurrentDate = null
            mPage = 1
            queryBusinessList()
        }
        mTimeSelector.setMode(TimeSelector.MODE.YM)
        // The dialog is declared before the click handlers so that they can dismiss it once it is
        // assigned further down.
        tv_title.setOnClickListener {
            var filterDialog: AlertDialog? = null
            val view = layoutInflater.inflate(R.layout.dialog_order_filter, null)
            // Each option sets orderState and resets to page one. It also clears the list and
            // notifies the adapter before querying, so orders from the old filter disappear at
            // once instead of lingering until the response arrives.
            view.tv_all.onClick {
                orderState = "-1"
                filterDialog?.dismiss()
                mPage = 1
                mBusinessList.clear()
                mAdapter.notifyDataSetChanged()
                tv_title.text = "全部订单"
                queryBusinessList()
            }
            view.tv_finish.onClick {
                orderState = "1"
                filterDialog?.dismiss()
                mPage = 1
                mBusinessList.clear()
                mAdapter.notifyDataSetChanged()
                tv_title.text = "已完成订单"
                queryBusinessList()
            }
            view.tv_termination.onClick {
                orderState = "3"
                filterDialog?.dismiss()
                mPage = 1
                mBusinessList.clear()
                mAdapter.notifyDataSetChanged()
                tv_title.text = "已终止订单"
                queryBusinessList()
            }
            view.tv_working.onClick {
                orderState = "0"
                filterDialog?.dismiss()
                mPage = 1
                mBusinessList.clear()
                mAdapter.notifyDataSetChanged()
                tv_title.text = "进行中订单"
                queryBusinessList()
            }

            filterDialog =
                AlertDialog.Builder(this)
                    .setView(view)
                    .create()
            filterDialog?.show()
            // After show(), the dialog window gets a transparent background and is pinned to the
            // bottom at full width, so it looks like a bottom sheet.
            val window = filterDialog?.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window?.attributes
            lp?.gravity = Gravity.BOTTOM
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            window?.attributes = lp
            filterDialog?.setCanceledOnTouchOutside(true)
        }
        initView()
    }

    /**
     * Resets the month filter and the page but keeps orderState. The null check skips the reload
     * when the layout's views are not available.
     */
    override fun onViewRefresh() {
        if (refresh_layout != null) {
            mPage = 1
            mCurrentDate = null
            tv_title.text = "我的订单"
            queryBusinessList()
        }
    }

    /**
     * 将时间戳转换为时间
     */
    private fun stampToDate(s: String?, format: String = "yyyy-MM-dd HH:mm:ss"): String {
        // Blank or null input returns a placeholder text instead of parsing. Otherwise the string
        // is read as epoch milliseconds, and Long.valueOf throws NumberFormatException for
        // non-numeric text.
        if (s.isNullOrBlank()) {
            return "错误时间"
        }
        val res: String
        val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
        val lt = java.lang.Long.valueOf(s)!!
        val date = Date(lt)
        res = simpleDateFormat.format(date)
        return res
    }

    private fun initView() {
        // A pull-to-refresh restarts at page one. Load-more asks for the next page, and
        // queryBusinessList appends it because refresh_layout.isLoading is true at that time.
        refresh_layout.setOnRefreshListener {
            mPage = 1
            queryBusinessList()
        }
        refresh_layout.setOnLoadmoreListener {
            mPage++
            queryBusinessList()
        }
        rlv_business.layoutManager = LinearLayoutManager(this)
        mAdapter = TotalBusinessAdapter(mBusinessList)
        // Routes by orderType: 4, 5 and 6 open their own detail screens (5 also passes enter_from
        // 0). Every other type opens BusinessDetailActivity with the order id and segmentNo.
        mAdapter.setOnItemClickListener {
            when(it.orderType){
                4 -> {
                    // 邮储的跳转到邮储预审核的页面
                    val intent = Intent(this@TotalBusinessActivity,PsbcDetailActivity::class.java)
                    intent.putExtra("BUSINESS_ID",it.lId)
                    startActivity(intent)
                }
                5 -> {
                    // 中国人寿 — 跳转至 详情页面
                    val intent = Intent(this@TotalBusinessActivity,ChinaLifeDetailActivity::class.java)
                    intent.putExtra("BUSINESS_ID",it.lId)
                    intent.putExtra("enter_from",0)
                    startActivity(intent)
                }
                6 -> {
                    val intent = Intent(this@TotalBusinessActivity,WzDetailActivity::class.java)
                    intent.putExtra("BUSINESS_ID",it.lId)
                    startActivity(intent)
                }
                else -> {
                    BusinessDetailActivity.start(this@TotalBusinessActivity,0,it.lId, segmentNo = it.segmentNo)
                }
            }
        }
        rlv_business.adapter = mAdapter
        // The reminder request runs only outside the NAZHA environment.
        if (BaseApplication.instance.env != Environment.Env.NAZHA) {
            getReminderOrderList()
        }
    }

    /**
     * Order-state filter sent with every list request. The filter dialog sets it to "-1", "0", "1"
     * or "3", and it starts as "-1".
     */
    private var orderState = "-1"
    fun queryBusinessList() {
        val map = hashMapOf<String, String>()
        if (mCurrentDate != null) {
            // Expects at least "year-month". The month loses one leading zero, so "05" is sent as
            // "5" while "12" stays "12".
            val dateS = mCurrentDate!!.split("-")
            map["year"] = dateS[0]
            var month = dateS[1]
            if (month.startsWith("0")) {
                month = month.substring(1)
            }
            map["month"] = month
        }
        map["pageNum"] = mPage.toString()
        // The page size is fixed at 20, and the server's totalPage is compared against mPage
        // below.
        map["pageSize"] = "20"
        map["orderState"] = orderState
        RxHttpPost2.getInstance().post("queryMyBusinessList", map).subscribe(object : TempObserver<DecorBusinessVo>() {
            override fun onSuccess(data: DecorBusinessVo?) {
                val list = data!!.list
                val ermlist = data.ermlist
                // A non-empty ermlist opens the non-cancelable warrant dialog. This is checked on
                // every successful page, including load-more pages.
                if (ermlist != null&& ermlist.isNotEmpty()){warrantHint(ermlist)}
                // Load-more appends the new page. A refresh, or a query started from a filter,
                // replaces the list.
                if (refresh_layout.isLoading) {
                    mBusinessList.addAll(list)
                } else if (refresh_layout.isRefreshing) {
                    mBusinessList.clear()
                    mBusinessList.addAll(list)
                } else {
                    mBusinessList.clear()
                    mBusinessList.addAll(list)
                }
                if (mBusinessList.size == 0) {
                    rl_empty.visibility = View.VISIBLE
                } else {
                    rl_empty.visibility = View.GONE
                }
                mAdapter.notifyDataSetChanged()
                refresh_layout.finishLoadmore()
                refresh_layout.finishRefresh()
                // Load-more stays enabled only while pages remain. For example, with totalPage 3,
                // load-more is still on after page 2 and switches off after page 3.
                refresh_layout.setEnableLoadmore(data.totalPage > mPage)
            }

            override fun onFailure(e: HttpException?) {
                ToastUtil.showToast("请求列表失败")
                // Returns early when refresh_layout is null, so the views below are not touched.
                refresh_layout ?: return
                if (refresh_layout.isLoading) {
                    // Undoes the increment from the load-more listener, so the next load-more asks
                    // for the same page again.
                    --mPage
                }
                refresh_layout.finishLoadmore()
                refresh_layout.finishRefresh()
                if (mBusinessList.size == 0) {
                    rl_empty.visibility = View.VISIBLE
                } else {
                    rl_empty.visibility = View.GONE
                }
            }

            // Notifies the adapter once more when the stream completes, unless the layout is gone.
            override fun onComplete() {
                super.onComplete()
                refresh_layout ?: return
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Channels are cached after the first non-null response, so later taps skip the request. A
     * failed or null response leaves the cache null, and the next tap fetches again.
     */
    private var mLoanChannels: List<LoanChannel>? = null

    fun queryLoanChannels() {
        if (mLoanChannels != null) {
            showChooseLoanChannels()
            return
        }
        LoadingDialog.showLoadingDialog(this, null, true)
        RxHttpPost2.getInstance().post("queryLoanChannels", null).subscribe(object : TempObserver<List<LoanChannel>?>() {
            override fun onSuccess(data: List<LoanChannel>?) {
                LoadingDialog.hideLoadingDialog()
                if (data != null) {
                    mLoanChannels = data
                    showChooseLoanChannels()
                }
            }

            override fun onFailure(e: HttpException?) {
                LoadingDialog.hideLoadingDialog()
                ToastUtil.showToast(e?.message)
            }
        })
    }

    private fun warrantHint(list:ArrayList<ErmVo>){
        val dialog = WarrantDialogFramgment()
        dialog.datas = list
        val ft = supportFragmentManager.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        dialog.isCancelable = false
        dialog.show(ft,"warrant")
    }
    private fun showChooseLoanChannels() {
        // Called only after mLoanChannels has been set. An empty list shows a toast. A single
        // channel skips the picker and goes straight to order creation.
        val channels = mLoanChannels!!
        if (channels.isEmpty()) {
            ToastUtil.showToast("未获取到贷款渠道")
            return
        }
        if (channels.size == 1) {
            toCreateOrder(channels[0])
            return
        }
        // The first row starts selected. -1 means nothing is selected, and the confirm button
        // rejects that.
        var selectedPosition = 0
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_choose_loan_channel, null)
        view.rv_channels.layoutManager = LinearLayoutManager(this)
        view.rv_channels.adapter = object : BaseQuickAdapter<LoanChannel, BaseViewHolder>(R.layout.item_choose_loan_channel, channels) {
            override fun convert(helper: BaseViewHolder, item: LoanChannel) {
                val itemView = helper.itemView
                when (item.value) {
                    // Picks the row icon by channel value. Values not listed here keep whatever
                    // image the recycled view already shows.
                    3, 5 -> itemView.iv_image.setImageResource(R.mipmap.ic_zhonghang)
                    2 -> itemView.iv_image.setImageResource(R.mipmap.ic_nonghang)
                    1, 6 -> itemView.iv_image.setImageResource(R.mipmap.ic_gonghang)
                }
                itemView.cb_name.text = item.name
                // Removes the previous listener before setting isChecked, so a recycled row does
                // not report the programmatic check as a user change.
                itemView.cb_name.setOnCheckedChangeListener(null)
                itemView.cb_name.isChecked = selectedPosition == helper.adapterPosition
                itemView.cb_name.onCheckedChange { _, isChecked ->
                    if (isChecked) {
                        // Checking a row records its position and redraws every row, which
                        // unchecks the others and makes the checkboxes act like radio buttons.
                        // Unchecking the selected row clears the selection.
                        selectedPosition = helper.adapterPosition
                        notifyDataSetChanged()
                    } else if (helper.adapterPosition == selectedPosition) {
                        selectedPosition = -1
                    }
                }
            }
        }
        view.tv_back.onClick {
            dialog.dismiss()
        }
        view.tv_sure.onClick {
            if (-1 == selectedPosition) {
                ToastUtil.showToast("请选择贷款渠道")
                return@onClick
            }
            val channel = mLoanChannels!![selectedPosition]
            toCreateOrder(channel)
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.show()
    }

    private fun toCreateOrder(channel: LoanChannel) {
        // Channels in ChannelValues.icbc open the normal create screen when eStages is 1 or
        // createOrderModel is 0, and the loaner e-order screen when createOrderModel is 1. Any
        // other combination opens nothing. Value 11 opens the order search instead. All remaining
        // channels use the normal create screen.
        if (ChannelValues.icbc.contains(channel.value)) {
            if (channel.eStages == 1 || channel.createOrderModel == 0) {
                CreateBusinessActivity.start(this, channel)
            } else if (channel.createOrderModel == 1) {
                CreateEOrderActivity.start(this, EOrderPeopleInfo.TYPE_LOANER, channel)
            }
        } else if (channel.value == 11) {
            startActivity(Intent(this, SearchOrderActivity::class.java))
        } else {
            CreateBusinessActivity.start(this, channel)
        }
    }

    private fun getReminderOrderList() {
        RxHttpPost2.getInstance().post("remindPsbcOrder", null).subscribe(object :
            TempObserver<ReminderPsbcOrderVo>() {
            override fun onSuccess(data: ReminderPsbcOrderVo?) {
                // The close-order dialog opens only when resultVos is non-empty. It receives the
                // whole response as the serializable "data" argument.
                if (null != data) {
                    if (null != data.resultVos) {
                        if (data.resultVos!!.isNotEmpty()) {
                            val closeOrderDialog = CloseOrderDialog()
                            val bundle = Bundle()
                            bundle.putSerializable("data", data)
                            closeOrderDialog.arguments = bundle
                            closeOrderDialog.show(supportFragmentManager, "reminder")
                        }
                    }
                }
            }

            // Failures are ignored, and no reminder is shown.
            override fun onFailure(e: HttpException?) {}
        })
    }
}
