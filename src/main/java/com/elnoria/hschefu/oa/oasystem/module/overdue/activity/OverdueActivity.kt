/*
 * Shows a paged list of overdue orders fetched from the server, with pull-to-refresh and
 * load-more, and lets the user reassign an order's operator. Filter criteria (FilterParams) and
 * the chosen operator (Node) are received as EventBus events, so the activity registers in
 * onCreate and unregisters in onDestroy. Tapping a row's change button stores that row in
 * clickItem before the selection screen opens. The later Node event drives toUpdate, which sends
 * the update and patches the stored row in place. pageIndex is shared by the refresh, load-more
 * and filter paths, and a failed load-more rolls it back.
 */
package com.elnoria.hschefu.oa.oasystem.module.overdue.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.overdue.entities.FilterParams
import com.elnoria.hschefu.oa.oasystem.module.overdue.entities.Node
import com.elnoria.hschefu.oa.oasystem.module.overdue.entities.OverdueOrders
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import kotlinx.android.synthetic.main.activity_overdue.*
import org.jetbrains.anko.sdk15.listeners.onClick

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OverdueActivity : BaseActivity() {

    private lateinit var overdueAdapter: OverdueAdapter
    /**
     * Stays null until a filter event arrives; while null, loadData sends only the paging keys.
     */
    private var filterParams: FilterParams? = null
    /**
     * One-based page number: refresh and a new filter reset it to 1, and load-more increments it
     * before requesting.
     */
    private var pageIndex = 1
    /**
     * Holds the adapter position and order captured when a change button is tapped; toUpdate reads
     * it to choose the order id to send and the row to redraw. It is not cleared after an update.
     */
    var clickItem: Pair<Int, OverdueOrders.Order>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_overdue
    }

    override fun onViewInit() {
        iv_back.onClick { finish() }
        // Passes the current filter so the filter screen can start from it.
        tv_right.onClick { OverdueFilterActivity.start(this, filterParams) }
        smartRefreshLayout.setOnRefreshListener {
            pageIndex = 1
            loadData()
        }
        smartRefreshLayout.setOnLoadmoreListener {
            // Incremented before the request; onFailure decrements it while loading, so the next
            // attempt asks for the same page.
            pageIndex++
            loadData()
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        overdueAdapter = OverdueAdapter()
        recyclerView.adapter = overdueAdapter
        // Initial load of page 1 with no filter; since the layout is neither loading nor
        // refreshing, onSuccess takes the replace branch.
        loadData()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filterData(params: FilterParams) {
        filterParams = params
        pageIndex = 1
        // The reload runs 500 ms later through the root view's queue; pageIndex is already 1, so
        // the result replaces the list.
        mRootView.postDelayed({ loadData() }, 500)
    }

    /**
     * Priority 100 delivers Node here ahead of lower-priority subscribers. POSTING runs on the
     * poster's thread, but the work is posted to mRootView, so toUpdate runs on the main thread.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.POSTING)
    fun update(node: Node) {
        mRootView.postDelayed({ toUpdate(node) }, 500)
    }

    private fun toUpdate(node: Node) {
        val params = HashMap<String, Any?>()
        // With no tapped row, the id is sent as an empty string.
        params["id"] = clickItem?.second?.id ?: ""
        params["departmentId"] = ""
        params["departmentName"] = ""
        params["operatorId"] = node.id
        params["operatorName"] = node.name ?: ""
        LoadingDialog.showLoadingDialog(this, "", true)
        RxHttpPost2.getInstance().post("updateOverdueOrder", params).subscribe(object : TempObserver<Any>() {
            override fun onFailure(e: HttpException?) {
                LoadingDialog.hideLoadingDialog()
                ToastUtil.showToast(e?.msg)
            }

            override fun onSuccess(result: Any?) {
                // The server change is mirrored locally, so the list needs no reload; the row is
                // redrawn at the position saved at tap time.
                clickItem?.let {
                    val (_, item) = it
                    item.operatorId = node.id
                    item.operatorName = node.name
                    overdueAdapter.notifyItemChanged(it.first)
                }
                LoadingDialog.hideLoadingDialog()
                ToastUtil.showToast("更新成功")
            }

        })
    }

    private fun loadData() {
        val params = HashMap<String, Any?>()
        filterParams?.let {
            params.putAll(it.toMap())
        }
        params["pageNum"] = pageIndex
        params["pageSize"] = "20"
        RxHttpPost2.getInstance().post("getOverdueOrders", params).subscribe(object : TempObserver<OverdueOrders>() {
            override fun onSuccess(result: OverdueOrders) {
                // A null list is treated as empty, so an empty response still ends the indicators
                // and can show the empty view.
                val orders = result.list ?: ArrayList<OverdueOrders.Order>()
                smartRefreshLayout?.let {
                    // Only a load-more gesture appends. Refresh, the initial load and filter
                    // reloads all replace the data.
                    if (it.isLoading) {
                        overdueAdapter.addData(orders)
                    } else if (it.isRefreshing) {
                        overdueAdapter.replaceData(orders)
                    } else {
                        overdueAdapter.replaceData(orders)
                    }
                    if (overdueAdapter.data.size == 0) {
                        rl_empty.visibility = View.VISIBLE
                    } else {
                        rl_empty.visibility = View.GONE
                    }
                    it.finishLoadmore()
                    it.finishRefresh()
                    // Example: totalCount 45 with 40 rows loaded keeps load-more enabled; after
                    // the next page brings 45 rows, it is disabled.
                    it.setEnableLoadmore(result.totalCount > overdueAdapter.data.size)
                    tv_title.text = "逾期订单(${result.totalCount})"
                }
            }

            override fun onFailure(e: HttpException?) {
                ToastUtil.showToast("请求列表失败")
                smartRefreshLayout?.let {
                    if (it.isLoading) {
                        // Undoes the increment from the load-more listener.
                        pageIndex--
                    }
                    it.finishLoadmore()
                    it.finishRefresh()
                    if (overdueAdapter.data.size == 0) {
                        rl_empty.visibility = View.VISIBLE
                    } else {
                        rl_empty.visibility = View.GONE
                    }
                }

            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Inner class, so its click handlers can set the activity's clickItem and start the selection
     * screen from the activity.
     */
    inner class OverdueAdapter : BaseQuickAdapter<OverdueOrders.Order, BaseViewHolder>(R.layout.item_overque_order) {
        override fun convert(helper: BaseViewHolder, item: OverdueOrders.Order) {
            helper.setText(R.id.tv_dateTime, item.createTime)
                    .setText(R.id.tv_orderNumber, "${item.requestId}")
                    .setText(R.id.tv_channel, item.businessChannel)
                    .setText(R.id.tv_userName, item.customerName)
                    .setText(R.id.tv_idCard, item.cardId)
                    .setText(R.id.tv_deptName, item.departmentName)
                    .setText(R.id.tv_ownerName, item.operatorName)
            val llPhone = helper.getView<LinearLayout>(R.id.ll_phone)
            // Row views are recycled, so contact rows from an earlier binding are removed before
            // inflating this order's contacts.
            llPhone.removeAllViews()
            item.overdueContracts?.let { overdueContracts ->
                if (overdueContracts.isNotEmpty()) {
                    overdueContracts.forEach {
                        val itemPhone = View.inflate(llPhone.context, R.layout.item_overdue_phone, null)
                        itemPhone.findViewById<TextView>(R.id.tv_name).text = it.contactName
                        itemPhone.findViewById<TextView>(R.id.tv_phone).text = it.phone
                        itemPhone.findViewById<TextView>(R.id.tv_remark).text = it.remark
                        llPhone.addView(itemPhone)
                    }
                }
            }

            // Expansion is stored on the order itself (isOpen), so it survives rebinding and
            // scrolling.
            helper.getView<LinearLayout>(R.id.ll_phone).visibility = if (item.isOpen) View.VISIBLE else View.GONE
            helper.getView<View>(R.id.tv_openPhone).apply {
                // The toggle is hidden when the order has no contacts.
                visibility = if ((item.overdueContracts?.size ?: 0) > 0) View.VISIBLE else View.GONE
                onClick {
                    item.isOpen = !item.isOpen
                    // Rebinding reruns convert with the flipped isOpen value.
                    notifyItemChanged(helper.adapterPosition)
                }
            }
            helper.getView<View>(R.id.tv_changeBtn).apply {
                visibility = if (item.modifyFlag) View.VISIBLE else View.GONE
                onClick {
                    // The position is read at click time, so it reflects the row's current place
                    // in the adapter.
                    clickItem = Pair(helper.adapterPosition, item)
                    OverdueSelectActivity.selectUser(this@OverdueActivity)
                }
            }


        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here pairs with the unregister in onDestroy, so filter and operator events
        // arrive only while the activity exists.
        EventBus.getDefault().register(this)
    }

    override fun onViewRefresh() {
    }

}
