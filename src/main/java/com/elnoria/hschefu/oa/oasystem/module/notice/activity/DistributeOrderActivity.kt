/*
 * Shows a paged list of dispatch messages loaded from the server, with pull-to-refresh and
 * load-more. onViewInit wires up the toolbar, the refresh listener and the RecyclerView, then asks
 * for the first page. getData sends pageIndex with a page size of 10 and merges the reply into the
 * shared data list that the adapter reads. It then toggles the empty view and allows load-more
 * only while pages remain. Each row shows a date header only where the date changes, and tapping a
 * collapsed row expands it and marks an unread message read on the server.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.text.TextUtils
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.item_customer_reservation.view.*
import java.util.Date

/**
 * desc : 派单消息
 */

class DistributeOrderActivity : BaseActivity() {

    /**
     * One-based page number sent as pageNum. onRefresh resets it to 1 and onLoadmore raises it
     * before the request. A failed load-more lowers it again, so the same page is asked for next
     * time.
     */
    private var pageIndex = 1
    /**
     * listAdapter is built over this list, and getData changes it in place instead of replacing
     * it, then calls notifyDataSetChanged.
     */
    val data: MutableList<LatestLetter> = mutableListOf()


    override fun onViewInit() {
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.title_label).text = "派单消息"
        findViewById<TextView>(R.id.btnRight).visibility = View.GONE


        // The adapter is attached before the first request, so the first reply's
        // notifyDataSetChanged reaches a list that is already showing.
        initSmartRefresh()
        initRefreshView()

        getData()
    }


    private fun getData() {
        RxHttpPost2.getInstance()
                .post("getDispatchMessageList", mapOf(
                        "pageSize" to 10,
                        "pageNum" to pageIndex
                ))
                .subscribe(object : TempObserver<CustomerBookListVo>() {
                    override fun onSuccess(vo: CustomerBookListVo) {
                        val list = vo.list
                        // Clearing only on page 1 makes a refresh replace the rows and a load-more
                        // append them. For example, page 2 adds its up to 10 items after the first
                        // 10.
                        if (pageIndex == 1) data.clear()
                        data.addAll(list)

                        // Because this checks the merged list, an empty later page still keeps the
                        // empty view hidden when earlier rows exist.
                        if (data.size == 0) {
                            findViewById<View>(R.id.rl_empty).visibility = View.VISIBLE
                        } else {
                            findViewById<View>(R.id.rl_empty).visibility = View.GONE
                        }

                        listAdapter.notifyDataSetChanged()
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore()
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        // For example, totalPage 3 with pageIndex 3 turns load-more off, and
                        // pageIndex 2 leaves it on.
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadmore(vo.totalPage > pageIndex)
                    }

                    override fun onFailure(exception: HttpException) {
                        ToastUtil.showToast("请求列表失败")
                        // isLoading is true only for a load-more, so a failed refresh keeps
                        // pageIndex at 1. A failed load-more from page 2 drops back to 1, so the
                        // next pull asks for page 2 again.
                        if (findViewById<SmartRefreshLayout>(R.id.refresh_layout).isLoading) {
                            pageIndex--
                        }
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore()
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()

                        // The earlier rows stay on screen after a failure, so the empty view shows
                        // only when nothing was loaded before.
                        if (data.size == 0) {
                            findViewById<View>(R.id.rl_empty).visibility = View.VISIBLE
                        } else {
                            findViewById<View>(R.id.rl_empty).visibility = View.GONE
                        }
                    }
                })
    }


    private fun initSmartRefresh() {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // Raised before getData reads it, so the request asks for the next page.
                pageIndex++
                getData()
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                pageIndex = 1
                getData()
            }
        })
    }


    private val listAdapter by lazy {
        object : BaseQuickAdapter<LatestLetter, BaseViewHolder>(R.layout.item_customer_reservation, data) {

            var curDataDate: String? = ""

            override fun convert(helper: BaseViewHolder?, item: LatestLetter?) {
                helper?.itemView?.run {

                    // If dataDate is today, the label is "今天" plus the first five characters of
                    // dataTime, so "14:30:05" becomes "14:30". Otherwise the yyyy-MM-dd date is
                    // reformatted into the year-month-day pattern.
                    val time = if (DateUtil.format(Date(), "yyyy-MM-dd") == item?.dataDate) "今天 ${item?.dataTime?.substring(0, 5)}"
                    else DateUtil.dateFormat(item?.dataDate, "yyyy-MM-dd", "yyyy年M月dd日")

                    tv_time.text = time
                    tv_content.text = item?.content
                    // The date header shows only when dataDate differs from the previous item
                    // in the list, so grouping follows list position, not bind order.
                    val pos = (helper?.layoutPosition ?: 0) - headerLayoutCount
                    if (pos <= 0 || data.getOrNull(pos - 1)?.dataDate != item?.dataDate) {
                        tv_time.visibility = View.VISIBLE
                    } else {
                        tv_time.visibility = View.GONE
                    }
                    curDataDate = item?.dataDate

                    // A read message is shown in full. An unread one is cut to one line with an
                    // ellipsis and offers tv_scan to expand it.
                    if (item?.isRead == 1) {
                        tv_scan.visibility = View.GONE
                        tv_content.maxLines = Int.MAX_VALUE
                        tv_content.ellipsize = null
                    } else {
                        tv_scan.visibility = View.VISIBLE
                        tv_content.maxLines = 1
                        tv_content.ellipsize = TextUtils.TruncateAt.END
                    }
                    // The row expands at once whatever the server answers. isRead = 1 is set only on
                    // success, so after a failure the item stays unread and collapses again when
                    // rebound.
                    tv_scan.setOnClickListener {
                        // The request is sent only for unread items, so tapping an already read
                        // row just expands it.
                        if (item?.isRead == 0) {
                            RxHttpPost2.getInstance()
                                    .post("updateAppLetter", mapOf("id" to item?.id))
                                    .subscribe(object : TempObserver<Any>() {
                                        override fun onSuccess(data: Any) {
                                            item?.isRead = 1
                                        }

                                        override fun onFailure(e: HttpException) {

                                        }
                                    })
                        }
                        tv_scan.visibility = View.GONE
                        tv_content.maxLines = Int.MAX_VALUE
                        tv_content.ellipsize = null
                    }
                }
            }
        }
    }


    private fun initRefreshView() {
        // A LinearLayoutManager with its default settings stacks the rows vertically.
        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@DistributeOrderActivity)
            adapter = listAdapter
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_customer_reservations
    }

    override fun onViewRefresh() {

    }
}
