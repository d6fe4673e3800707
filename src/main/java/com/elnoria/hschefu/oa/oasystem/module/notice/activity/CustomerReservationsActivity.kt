/*
 * Shows a paged list of reservation letters from the "getCarLoanBookList" endpoint, ten per page,
 * in a RecyclerView inside a pull-to-refresh layout. onViewInit wires the toolbar, the refresh
 * listener and the adapter, then loads page 1. Pulling down resets pageIndex to 1 and load-more
 * increments it, and both then call getData. getData replaces or extends the shared data list,
 * redraws the adapter, toggles the empty view and keeps load-more on only while pages remain. Each
 * row groups entries by date and folds unread text to one line until its reveal label is tapped,
 * which also reports the read state to the server.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.activity

import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.CustomerBookListVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.LatestLetter
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.DateUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_customer_reservations.*
import kotlinx.android.synthetic.main.item_customer_reservation.view.*
import org.jetbrains.anko.onClick
import java.util.Date

/**
 * 客户预约
 */

class CustomerReservationsActivity : BaseActivity() {

    /**
     * One-based page number of the last requested page; onLoadmore raises it before requesting,
     * and a failed load-more lowers it again.
     */
    private var pageIndex = 1
    /**
     * Backing list handed to the adapter and changed in place, so rows update only after
     * notifyDataSetChanged.
     */
    private val data = mutableListOf<LatestLetter>()
    private val listAdapter by lazy {
        object : BaseQuickAdapter<LatestLetter, BaseViewHolder>(R.layout.item_customer_reservation, data) {
            //上一次数据的日期
            var curDataDate: String? = ""
            override fun convert(helper: BaseViewHolder?, item: LatestLetter?) {
                helper?.itemView?.apply {

                    // For today's entries the label is "今天 " plus the first five characters of
                    // dataTime, so "09:30:15" becomes "今天 09:30"; other days go through
                    // DateUtil.dateFormat from yyyy-MM-dd into the year-month-day pattern.
                    val time = if (DateUtil.format(Date(), "yyyy-MM-dd") == item?.dataDate) "今天 " + item?.dataTime?.substring(0, 5) else
                        DateUtil.dateFormat(item?.dataDate, "yyyy-MM-dd", "yyyy年M月dd日")
                    tv_time.text = time
                    tv_content.text = item?.content
                    //是否显示时间
                    val pos = (helper?.layoutPosition ?: 0) - headerLayoutCount
                    val prevDate = if (pos > 0) data.getOrNull(pos - 1)?.dataDate else null
                    // The date shows on the first row and wherever the date differs from the row
                    // above. Both branches set visibility because recycled holders keep the state
                    // of their last binding.
                    if (pos <= 0 || prevDate != item?.dataDate) {
                        tv_time.visibility = View.VISIBLE
                    } else {
                        tv_time.visibility = View.GONE
                    }
                    curDataDate = item?.dataDate
                    //是否显示查看提示
                    if (item?.isRead == 1) {
                        tv_scan.visibility = View.GONE
                        tv_content.maxLines = Integer.MAX_VALUE
                        tv_content.ellipsize = null
                    } else {
                        tv_scan.visibility = View.VISIBLE
                        tv_content.maxLines = 1
                        tv_content.ellipsize = TextUtils.TruncateAt.END
                    }
                    //查看
                    tv_scan.onClick {
                        // Only unread entries send the update, and item.isRead becomes 1 only on
                        // success. The text still expands locally at once, but after a failed call
                        // a later rebind folds it again.
                        if (item != null && item.isRead == 0) {
                            //已点击查看
                            RxHttpPost2.getInstance()
                                    .post("updateAppLetter", mapOf("id" to item.id))
                                    .subscribe(object : TempObserver<Any>() {
                                        override fun onSuccess(data: Any) {
                                            item.isRead = 1
                                        }

                                        override fun onFailure(e: HttpException) {
                                        }
                                    })
                        }
                        tv_scan.visibility = View.GONE
                        tv_content.maxLines = Integer.MAX_VALUE
                        tv_content.ellipsize = null
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_customer_reservations

    override fun onViewInit() {
        toolbar_back.setOnClickListener { finish() }
        title_label.text = "客户预约"
        btnRight.visibility = View.GONE
        initSmartRefresh()
        initRefreshView()
        getData()
    }

    override fun onViewRefresh() {
    }


    private fun getData() {


        RxHttpPost2.getInstance()
                .post("getCarLoanBookList", mapOf("pageSize" to 10, "pageNum" to pageIndex))
                .subscribe(object : TempObserver<CustomerBookListVo>() {
                    override fun onSuccess(vo: CustomerBookListVo) {
                        val list = vo.list
                        // Page 1 clears the list first, so a refresh replaces the rows instead of
                        // appending duplicates.
                        if (pageIndex == 1) {
                            data.clear()
                        }
                        data.addAll(list)
                        when (data.size) {
                            0 -> {
                                rl_empty.visibility = View.VISIBLE
                            }
                            else -> {
                                rl_empty.visibility = View.GONE
                            }
                        }
                        listAdapter.notifyDataSetChanged()
                        // Both finish calls run because this callback serves refresh and load-more
                        // alike.
                        refresh_layout.finishLoadmore()
                        refresh_layout.finishRefresh()
                        // With totalPage 3 and pageIndex 3, load-more turns off.
                        refresh_layout.setEnableLoadmore(vo.totalPage > pageIndex)
                    }

                    override fun onFailure(exception: HttpException) {
                        ToastUtil.showToast("请求列表失败")
                        // isLoading means a load-more was in flight. The decrement undoes
                        // onLoadmore's increment, so the next attempt requests the same page.
                        if (refresh_layout.isLoading) {
                            pageIndex--
                        }
                        refresh_layout.finishLoadmore()
                        refresh_layout.finishRefresh()
                        when (data.size) {
                            0 -> {
                                rl_empty.visibility = View.VISIBLE
                            }
                            else -> {
                                rl_empty.visibility = View.GONE
                            }
                        }
                    }
                })
    }

    private fun initSmartRefresh() {
        refresh_layout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                pageIndex++
                getData()
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                pageIndex = 1
                getData()
            }

        })
    }

    private fun initRefreshView() {
        // The list scrolls vertically, one reservation per row.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = listAdapter
    }
}
