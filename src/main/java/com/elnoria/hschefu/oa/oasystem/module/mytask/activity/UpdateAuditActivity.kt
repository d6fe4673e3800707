/*
 * Shows a paged list of update-audit tasks for one selected segment, with a search by loaner name,
 * multi-select and a batch pass. onViewInit wires the views and both adapters, then loadAuditAuths
 * fetches the segments, selects the first one and triggers the first loadAuditList. Every reload
 * path (filter pick, search typing, pull to refresh, load more, the refresh event) sets pageIndex
 * before calling loadAuditList. The response then replaces the list on the first page or appends
 * to it on later pages. Editing mode reveals row checkboxes, and pass sends the flowInstIds of the
 * checked rows; the activity registers with the application in onCreate and unregisters in
 * onDestroy.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshUpdateAuditEvent
import com.elnoria.hschefu.oa.oasystem.module.business.activity.BusinessDetailActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.AuditAuth
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ListData
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.TaskVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.IOSTextDialog
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.activity_update_audit.*
import kotlinx.android.synthetic.main.item_my_task.view.*
import kotlinx.android.synthetic.main.item_select.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.onCheckedChange
import org.jetbrains.anko.onClick

class UpdateAuditActivity : BaseActivity() {
    /**
     * First page number sent as pageNum; loadAuditList compares pageIndex against it to choose
     * between replacing and appending rows.
     */
    private val PAGE_START = 1
    private var pageIndex = PAGE_START
    /**
     * Adapter position of the checked filter row, or -1 before segments arrive; filter rows bind
     * as checked only when their position matches, so at most one shows checked.
     */
    var selectedAuthPosition = -1
    private lateinit var filterAdapter: BaseQuickAdapter<AuditAuth, BaseViewHolder>
    lateinit var listAdapter: BaseQuickAdapter<TaskVo, BaseViewHolder>
    /**
     * Segment of the last list request, reused by refresh, load more, search and the refresh
     * event; -1 means no segment has loaded yet.
     */
    private var selectedSementNo = -1
    /**
     * Read inside listAdapter.convert, so change it through switchEditing, which rebinds the rows.
     */
    var editing = false
    /**
     * Sent as loanerName; it is null whenever the search field is empty.
     */
    private var searchKey: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as BaseApplication).register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        (application as BaseApplication).unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_audit
    }

    override fun onViewRefresh() {
    }

    override fun onViewInit() {
        iv_back.onClick {
            onBackPressed()
        }
        tv_edit.onClick {
            switchEditing(true)
        }
        tv_cancel.onClick {
            switchEditing(false)
        }
        tv_pass.onClick {
            pass()
        }
        tv_search.onClick {
            ll_search.visibility = View.VISIBLE
            tv_search.visibility = View.GONE
        }
        tv_cancel_search.onClick {
            ll_search.visibility = View.GONE
            tv_search.visibility = View.VISIBLE
            et_search.setText("")
        }
        tv_filter.onClick {
            if (ll_filter.visibility == View.VISIBLE) {
                hideFilter()
            } else {
                ll_filter.visibility = View.VISIBLE
                search_full.visibility = View.VISIBLE
            }
        }
        search_full.onClick {
            hideFilter()
        }
        // Flips checked on every loaded item, including rows not on screen, then rebinds because
        // each row reads item.checked during convert.
        cb_select_all.setOnCheckedChangeListener { buttonView, isChecked ->
            listAdapter.data.forEach {
                it.checked = isChecked
            }
            listAdapter.notifyDataSetChanged()
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // An empty field is stored as null rather than as an empty string, and every edit
                // restarts from the first page and fires a new request.
                searchKey = if (s.isEmpty()) {
                    null
                } else {
                    s.toString()
                }
                pageIndex = PAGE_START
                loadAuditList(selectedSementNo)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        refresh_layout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                pageIndex = PAGE_START
                loadAuditList(selectedSementNo)
            }

            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // Incremented before the request; onFailure steps it back, e.g. a failed page 3
                // returns pageIndex to 2 so the next load more asks for page 3 again.
                pageIndex++
                loadAuditList(selectedSementNo)
            }
        })

        //筛选内容
        rv_filter.layoutManager = GridLayoutManager(this, 3)
        filterAdapter = object : BaseQuickAdapter<AuditAuth, BaseViewHolder>(R.layout.item_select) {
            override fun convert(helper: BaseViewHolder, item: AuditAuth) {
                helper.itemView.checkbox.text = item.segmentName
                //处理多选按钮的监听器
                helper.itemView.checkbox.onCheckedChange { buttonView, isChecked -> }
                helper.itemView.checkbox.isChecked = helper.adapterPosition == selectedAuthPosition
                helper.itemView.checkbox.onCheckedChange { buttonView, isChecked ->
                    checkAction(isChecked, helper, item)
                }

            }
        }
        rv_filter.adapter = filterAdapter
        rv_content.layoutManager = LinearLayoutManager(this)
        listAdapter = object : BaseQuickAdapter<TaskVo, BaseViewHolder>(R.layout.item_my_task) {
            override fun convert(helper: BaseViewHolder, item: TaskVo) {
                helper.itemView.select_checkbox.visibility = if (editing) View.VISIBLE else View.GONE
                // Same detach-then-set order as the filter rows, so binding a recycled row does
                // not overwrite another item's checked flag.
                helper.itemView.select_checkbox.setOnCheckedChangeListener { buttonView, isChecked -> }
                helper.itemView.select_checkbox.isChecked = item.checked
                helper.itemView.select_checkbox.onCheckedChange { buttonView, isChecked ->
                    item.checked = isChecked
                }
                helper.itemView.date_text.text = item.createTime
                helper.itemView.tv_business_number.text = item.lId
                helper.itemView.et_loanerName.text = item.loanerName
                helper.itemView.card_id.text = item.loanerCardId
                helper.itemView.ll_current_node.visibility = View.GONE
                helper.itemView.ll_loans.visibility = View.GONE
                helper.itemView.ll_update_audit.visibility = View.VISIBLE
                helper.itemView.tv_update_originator.text = item.updateOriginator
                helper.itemView.onClick {
                    BusinessDetailActivity.start(this@UpdateAuditActivity, 4, item.lId, flowInstId = item.flowInstId)
                }

            }

        }
        rv_content.adapter = listAdapter
        loadAuditAuths()
    }

    /**
     * A check selects that segment: it resets paging, rebinds the filters so the old choice
     * unchecks, loads the list, updates the label and closes the panel. An uncheck on a row other
     * than the current selection is treated the same way. Unchecking the current selection is
     * undone, so one segment always stays selected.
     */
    fun checkAction(isChecked: Boolean, helper: BaseViewHolder, item: AuditAuth) {
        if (isChecked) {
            selectedAuthPosition = helper.adapterPosition
            pageIndex = PAGE_START
            filterAdapter.notifyDataSetChanged()
            loadAuditList(item.segmentNo)
            tv_filter.text = item.segmentName
            hideFilter()
        } else {
            if (selectedAuthPosition != helper.adapterPosition) {
                selectedAuthPosition = helper.adapterPosition
                pageIndex = PAGE_START
                filterAdapter.notifyDataSetChanged()
                loadAuditList(item.segmentNo)
                tv_filter.text = item.segmentName
                hideFilter()
            } else {
                //禁止取消
                helper.itemView.checkbox.onCheckedChange { buttonView, isChecked -> }
                // Forced back on with the listener detached, so this does not recurse into
                // checkAction.
                helper.itemView.checkbox.isChecked = true
                // The listener is reattached so later taps on this row still reach checkAction.
                helper.itemView.checkbox.setOnCheckedChangeListener { buttonView, z ->
                    checkAction(z, helper, item)
                }
            }
        }
    }

    fun switchEditing(editing: Boolean) {
        this.editing = editing
        tv_cancel.visibility = if (editing) View.VISIBLE else View.GONE
        tv_edit.visibility = if (editing) View.GONE else View.VISIBLE
        ll_bottom.visibility = if (editing) View.VISIBLE else View.GONE
        // A full rebind is needed because checkbox visibility is decided in convert from editing.
        listAdapter.notifyDataSetChanged()
    }

    private fun hideFilter() {
        ll_filter.visibility = View.GONE
        search_full.visibility = View.GONE
    }

    private fun loadAuditAuths() {
        // Both callbacks hide this dialog.
        LoadingDialog.showLoadingDialog(this, null, true).show()
        RxHttpPost2.getInstance()
            .post("queryUpdateAuditAuths", null)
            .subscribe(object : TempObserver<ListData<AuditAuth>>() {
                override fun onSuccess(data: ListData<AuditAuth>?) {
                    LoadingDialog.hideLoadingDialog()
                    data?.list?.let {
                        // If the list is null or empty, nothing is selected and selectedSementNo
                        // stays -1, so later refreshes only stop the indicators.
                        if (it.isNotEmpty()) {
                            selectedAuthPosition = 0
                            filterAdapter.replaceData(it)
                            loadAuditList(it[0].segmentNo)
                            tv_filter.text = it[0].segmentName
                        }
                    }
                }

                override fun onFailure(exception: HttpException) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast(exception.message)
                }
            })
    }

    private fun loadAuditList(segmentNo: Int) {
        // With no segment chosen there is nothing to request, but the refresh and load-more
        // indicators must still be finished or they keep spinning.
        if (segmentNo == -1) {
            refresh_layout.finishRefresh()
            refresh_layout.finishLoadmore()
            return
        }
        // Stored before the request, so later reloads reuse this segment even if the request
        // fails.
        selectedSementNo = segmentNo
        // Requests pages of 20 rows for the segment and the current searchKey.
        RxHttpPost2.getInstance()
            .post(
                "queryUpdateAuditList",
                mapOf(
                    "segmentNo" to segmentNo,
                    "loanerName" to searchKey,
                    "pageNum" to pageIndex,
                    "pageSize" to 20
                )
            )
            .subscribe(object : TempObserver<ListData<TaskVo>>() {
                override fun onSuccess(data: ListData<TaskVo>?) {
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadmore()
                    data?.list?.let {
                        // The first page replaces the rows; later pages append. A null list clears
                        // the rows only on the first page and leaves them unchanged otherwise.
                        if (pageIndex == PAGE_START) {
                            listAdapter.replaceData(it)
                        } else {
                            listAdapter.addData(it)
                        }
                    } ?: run {
                        if (pageIndex == PAGE_START)
                            listAdapter.replaceData(arrayListOf())
                    }
                }

                override fun onFailure(exception: HttpException) {
                    // Rolls back the increment from onLoadmore; the first page is never
                    // decremented below PAGE_START.
                    if (pageIndex > PAGE_START) {
                        pageIndex--
                    }
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadmore()
                    ToastUtil.showToast(exception.message)
                }
            })
    }

    private fun pass() {
        IOSTextDialog.Builder(this@UpdateAuditActivity)
            .setContentText("确定通过审核？")
            .setCancelText("取消")
            .setConfirmText("确定")
            .setConfirmListener(View.OnClickListener {
                // Collects the checked rows; the same objects are removed from the adapter later,
                // after the request succeeds.
                val param = arrayListOf<TaskVo>()
                listAdapter.data.forEach {
                    if (it.checked) {
                        param.add(it)
                    }
                }
                // Nothing checked: warn and send no request.
                if (param.size == 0) {
                    ToastUtil.showToast("请先选择订单")
                    return@OnClickListener
                }
                val flowInstIds = param.map { it.flowInstId }
                LoadingDialog.showLoadingDialog(this@UpdateAuditActivity, null, false).show()
                RxHttpPost2.getInstance()
                    .post("passUpdateAudit", mapOf("flowInstIds" to flowInstIds))
                    .subscribe(object : TempObserver<Any?>() {
                        override fun onSuccess(data: Any?) {
                            LoadingDialog.hideLoadingDialog()
                            // Removes the rows from the backing list without notifying the
                            // adapter; switchEditing on the next line leaves editing mode and
                            // calls notifyDataSetChanged, which redraws the shortened list.
                            listAdapter.data.removeAll(param)
                            switchEditing(false)
                            ToastUtil.showToast("操作成功")
                        }

                        override fun onFailure(exception: HttpException) {
                            LoadingDialog.hideLoadingDialog()
                            ToastUtil.showToast(exception.message)
                        }
                    })
            }).create().show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(event: RefreshUpdateAuditEvent) {
        // After a 200 ms delay, restarts from the first page of the current segment; if no segment
        // is selected yet, loadAuditList only finishes the indicators.
        mRootView.postDelayed({
            pageIndex = PAGE_START
            loadAuditList(selectedSementNo)
        }, 200)
    }
}
