/*
 * Provides the shared behaviour for the order list screens: a scrolling list that pulls one page
 * of orders at a time from the server, with pull-to-refresh and load-more. Creation runs in a
 * fixed order: the toolbar, then the subclass's query form, then the list and the first request,
 * then the subclass hook and the guide dialog. The query form's page number and the order list are
 * shared state. The refresh and load-more listeners change them, and the request callback changes
 * them too.
 */
package com.elnoria.hschefu.staff.core.business.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.core.business.adapter.BaseOrderListAdapter
import com.elnoria.hschefu.staff.core.business.dto.OrderListDto
import com.elnoria.hschefu.staff.core.business.form.OrderListQueryForm
import com.elnoria.hschefu.staff.utils.GuideUtil
import kotlinx.android.synthetic.main.activity_base_order_list.*
import org.jetbrains.anko.onClick

abstract class BaseOrderListActivity : BaseActivity() {

    /**
     * Query sent on every request. Its page number rises on load-more, falls back after an empty
     * or failed load-more, and is reset to 1 on refresh.
     */
    val mQueryForm = OrderListQueryForm()
    lateinit var mBaseAdapter: BaseOrderListAdapter
    /**
     * Passed to the adapter. The callback edits it in place and then calls notifyDataSetChanged.
     */
    val mOrderList = ArrayList<OrderListDto>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolBar()
        // Must run before initView, because the adapter is built with orderQueryType and initView
        // sends the first request using this form.
        initQueryForm()
        initView()
        customInit()
        GuideUtil.showDialog(this, "guide_order_list")
    }

    abstract fun getTitleText(): String
    abstract fun initQueryForm()
    open fun customInit(){}

    /**
     * Returns to the business center with CLEAR_TOP, so activities above an existing instance of
     * it in the task are closed rather than a new copy being stacked on them.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, BusinessCenterActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    private fun initToolBar() {

        toolbar_back.onClick { onBackPressed() }
        btnRight.visibility = View.GONE
        title_label.text = getTitleText()
    }

    private fun initView() {

        rlv_order.layoutManager = LinearLayoutManager(this)
        mBaseAdapter = BaseOrderListAdapter(this, mOrderList, mQueryForm.orderQueryType)
        rlv_order.adapter = mBaseAdapter

        refreshLayout.setOnRefreshListener { baseRefresh() }// 刷新监听
        refreshLayout.setOnLoadmoreListener {// 加载监听
            // The page is raised before the request and undone if that page is empty or the request
            // fails.
            mQueryForm.page++
            getOrderList()
        }
        // The first load is neither a refresh nor a load-more, so the callback's last branch fills
        // the list.
        getOrderList()
    }

    /**
     * Starts over from page 1 and re-enables load-more, which an earlier empty page may have
     * turned off.
     */
    fun baseRefresh() {
        mQueryForm.page = 1
        mQueryForm.rows = 5
        refreshLayout.setEnableLoadmore(true)
        getOrderList()
    }


    override fun getLayoutResource(): Int {
        return R.layout.activity_base_order_list
    }

    protected fun getOrderList() {
        ApiService.getInstance().queryEeOrderList(mQueryForm).enqueue(object : BaseCallBack<Resps<List<OrderListDto>>>() {
            override fun onSuccess(response: Resps<List<OrderListDto>>) {
                super.onSuccess(response)
                // The layout's current state decides what the response does. A refresh or the
                // first load replaces the list, and a load-more appends to it. For example, if
                // load-more on page 3 returns no rows, load-more is switched off and the page goes
                // back to 2.
                if (refreshLayout.isRefreshing) {
                    mOrderList.clear()
                    mOrderList.addAll(response.data.orEmpty())
                } else if (refreshLayout.isLoading) {//加载更多
                    if (null == response.data || response.data.isEmpty()) {
                        refreshLayout.setEnableLoadmore(false)
                        mQueryForm.page--
                    } else {
                        // Appends at the end, after the rows from earlier pages.
                        mOrderList.addAll(mOrderList.size, response.data)
                    }
                } else {
                    mOrderList.clear()
                    mOrderList.addAll(response.data.orEmpty())
                }

                mBaseAdapter.notifyDataSetChanged()
                refreshLayout.finishRefresh()//刷新结束
                refreshLayout.finishLoadmore()//加载更多结束
            }

            // A failed load-more steps the page back, so the next one asks for the same page again.
            override fun onFailed() {
                if (refreshLayout.isLoading) mQueryForm.page--
            }

            // Ends both indicators, whichever one started this request.
            override fun onEnd() {
                refreshLayout.finishRefresh()//刷新结束
                refreshLayout.finishLoadmore()//加载更多结束
            }
        })
    }
}
