/*
 * Shows the user's valuation history as a paged list grouped under time-group headers, with an
 * edit mode for deleting several records at once. Each page returned by "getCars" is appended to
 * historys, and historyList, the flat list the adapter displays, is then rebuilt from historys.
 * The selectedSize counter and the select-all checkbox track how many records are ticked. A
 * successful "delete" post leaves edit mode and reloads everything from page 1.
 */
package com.elnoria.hschefu.oa.oasystem.module.evaluate.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.CheckBox

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.evaluate.adapter.EvaluateHistoryAdapter
import com.elnoria.hschefu.oa.oasystem.module.evaluate.bean.EvaluateHistorySection
import com.elnoria.hschefu.oa.oasystem.module.evaluate.bean.EvaluateHistoryVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

import java.util.Objects

import kotlinx.android.synthetic.main.activity_evaluate_history.*
import org.jetbrains.anko.onClick

/**
 * 描述 : 估价历史
 */
class EvaluateHistoryActivity : BaseActivity() {
    /**
     * Opens the screen with no extras; it loads its data itself.
     */
    companion object {
        fun start(context: Context) {
            var intent = Intent(context, EvaluateHistoryActivity::class.java)


            context.startActivity(intent)
        }
    }

    //是否显示删除
    var showDelete = false


    /**
     * The adapter's backing list of header and record sections, always rebuilt from historys
     * rather than edited directly.
     */
    val historyList = ArrayList<EvaluateHistorySection>()

    /**
     * Holds every record loaded since the last refresh; its size is the total that select-all
     * compares against.
     */
    private val historys = ArrayList<EvaluateHistoryVo>()
    //删除车id列表
    val carIds = ArrayList<String>()

    /**
     * The count of ticked records, kept by hand in the click handlers, edit() and refreshHistory()
     * rather than recounted from the list.
     */
    private var selectedSize = 0

    /**
     * The page that was last requested, starting at 1.
     */
    private var pageNum = 1

    /**
     * The adapter shares historyList, so every change to the list must be followed by
     * notifyDataSetChanged.
     */
    val adapter = EvaluateHistoryAdapter(R.layout.item_evaluate_history, R.layout.item_evaluate_history_header, historyList)

    override fun getLayoutId() = R.layout.activity_evaluate_history

    override fun onViewInit() {
        title_label.text = "估价记录"

        toolbar_back.setOnClickListener {
            onBackPressed()
        }

        btnRight.text = "编辑"
        btnRight.setOnClickListener {
            // Edit mode cannot be entered while the list is empty.
            if (historyList.isEmpty()) {
                return@setOnClickListener
            }
            edit()
        }

        rv_history.layoutManager = LinearLayoutManager(this)
        rv_history.isNestedScrollingEnabled = false
        rv_history.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            if (historyList[position].isHeader)
                return@setOnItemClickListener

            // In edit mode a tap toggles the row checkbox and the record's flag together.
            // Select-all is ticked again only when the count equals historys.size, for example 20
            // of 20 loaded records.
            if (showDelete) {
                var cb_select = view.findViewById<CheckBox>(R.id.cb_select)
                cb_select.isChecked = !cb_select.isChecked
                historyList[position].t.isChecked = cb_select.isChecked
                if (cb_select.isChecked)
                    selectedSize++
                else
                    selectedSize--

                cb_all.isChecked = (historys.size == selectedSize)
                adapter?.notifyDataSetChanged()
            } else {
                // Codes outside the mapped values pass an empty label.
                var useType = ""
                when (historyList[position].t.useType) {
                    1 -> useType = "非营运"
                    2 -> useType = "营运"
                }

                var carCondition = ""
                when (historyList[position].t.carCondition) {
                    1 -> carCondition = "极好"
                    2 -> carCondition = "好"
                    3 -> carCondition = "一般"
                    4 -> carCondition = "差"
                    5 -> carCondition = "极差"
                }

                // Mileage gets the 万公里 suffix, and both prices are divided by 10000 and formatted
                // to two decimals with 万.
                EvaluateResultActivity.start(this,
                        historyList[position].t.carModel,//车型
                        historyList[position].t.cityName,//城市
                        historyList[position].t.regdate,//注册日期
                        (historyList[position].t.km + "万公里"),
                        historyList[position].t.color,//颜色
                        useType,
                        carCondition,
                        historyList[position].t.vin,//车架号
                        String.format("%.2f",(historyList[position].t.price/10000))  + "万",
                        String.format("%.2f", (historyList[position].t.priceCar300 / 10000)) + "万",
                        historyList[position].t.valuationChannel)
            }
        }

        // If some records are unticked, this ticks all of them; if all are ticked, it clears them,
        // so the count becomes historys.size or 0.
        cb_all.setOnClickListener {
            historyList.forEach {
                if (!it.isHeader) {
                    it.t.isChecked = (historys.size != selectedSize)
                }
            }
            selectedSize = if (historys.size != selectedSize) historys.size else 0

            adapter.notifyDataSetChanged()
        }


        //删除
        tv_delete.onClick {
            // The id list is rebuilt from the current ticks on every press.
            carIds.clear()
            historyList.forEach {
                if (!it.isHeader) {
                    if (it.t.isChecked) {
                        carIds.add(it.t.carId)
                    }
                }
            }
            // No request is sent when nothing is ticked.
            if (carIds.isEmpty()) {
                return@onClick

            }

            LoadingDialog.showLoadingDialog(this@EvaluateHistoryActivity, "", true)
            val params = HashMap<String, Any>()
            params["ids"] = carIds

            // On failure, edit mode and the selection stay as they are so the user can retry.
            val observable = RxHttpPost2.getInstance().post("delete", params)
            observable?.subscribe(object : TempObserver<Objects?>() {
                override fun onSuccess(baseResponse: Objects?) {
                    LoadingDialog.hideLoadingDialog()
                    ll_bottom.visibility = View.GONE
                    btnRight.text = "编辑"
                    showDelete = false
                    cb_all.isChecked = false
                    refreshHistory()

                }

                override fun onFailure(e: HttpException) {
                    ToastUtil.showToast(e.msg)
                    LoadingDialog.hideLoadingDialog()
                }
            })

        }


        getHistory(pageNum, false)

        // The page number is advanced before the request and rolled back in onFailure if it fails.
        refresh_layout.setOnLoadmoreListener {
            pageNum++
            getHistory(pageNum, true)
        }

        refresh_layout.setOnRefreshListener {
            refreshHistory()
        }



    }


    /**
     * Drops all loaded data and selections and starts again from page 1; it is used by
     * pull-to-refresh and after a delete.
     */
    fun refreshHistory() {
        historyList.clear()
        historys.clear()
        carIds.clear()
        selectedSize = 0
        adapter.notifyDataSetChanged()
        pageNum = 1
        getHistory(pageNum, false)
    }

    /**
     * Switches edit mode on or off. Either way it clears all ticks and shows or hides the row
     * checkboxes and the bottom bar to match the new mode.
     */
    private fun edit() {
        selectedSize = 0
        historyList.forEach {
            if (!it.isHeader) {
                it.t.isChecked = false
                it.t.isVisible = !showDelete
            }
        }
        ll_bottom.visibility = if (showDelete) View.GONE else View.VISIBLE
        btnRight.text = if (showDelete) "编辑" else "完成"
        showDelete = !showDelete

        cb_all.isChecked = false

        adapter.notifyDataSetChanged()

    }

    /**
     * Requests one page of 20 records. On success it appends the page to historys and regroups the
     * whole accumulated list.
     */
    fun getHistory(pageNum: Int, loadMore: Boolean) {
        val map = mapOf("pageNum" to pageNum, "pageSize" to 20)
        val observable = RxHttpPost2.getInstance().post("getCars", map)

        observable?.subscribe(object : TempObserver<ArrayList<EvaluateHistoryVo>>() {
            override fun onSuccess(baseResponse: ArrayList<EvaluateHistoryVo>) {
                refresh_layout.finishLoadmore()
                refresh_layout.finishRefresh()
                historys.addAll(baseResponse)

                historyList.clear()
                // groupBy keeps keys in the order they first appear, so headers follow the order
                // the server returned the records.
                historys.groupBy { key ->
                    key.timeGroup
                }.forEach {
                    // Records whose timeGroup is null or empty get no header.
                    if (!it.key.isNullOrEmpty())
                        historyList.add(EvaluateHistorySection(true, it.key))
                    it.value.forEach { vo ->
                        vo.isVisible = showDelete
                        // Ticks are kept for records regrouped during a load-more and cleared on a
                        // fresh load.
                        if (!loadMore) {
                            vo.isChecked = false
                        }
                        historyList.add(EvaluateHistorySection(vo))
                    }
                }
                cb_all.isChecked = (historys.size == selectedSize)

                adapter.notifyDataSetChanged()
            }

            override fun onFailure(e: HttpException) {
                ToastUtil.showToast(e.msg)
                refresh_layout.finishLoadmore()
                refresh_layout.finishRefresh()
                // Undoing the increment lets the next load-more request the same page again.
                if (loadMore) {
                    this@EvaluateHistoryActivity.pageNum--
                }
            }
        })
    }


    override fun onViewRefresh() {

    }
}
