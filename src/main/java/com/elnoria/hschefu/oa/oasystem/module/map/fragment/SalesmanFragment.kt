/*
 * Shows a paged, pull-to-refresh list of one department's salesmen, either online or offline, and
 * lets the user pick one. getFragment stores the type and department id in the arguments.
 * onViewInit reads them back, builds the adapter, wires the refresh and load-more gestures and
 * fetches the first page. Each fetch goes through loadData, which posts department, page number
 * and page size to an endpoint chosen by type, then replaces or extends the adapter's rows.
 * pageIndex is the state shared by the gestures and the response handlers: it changes before each
 * request and is rolled back when a later page fails.
 */
package com.elnoria.hschefu.oa.oasystem.module.map.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.map.activity.SalesmanActivity
import com.elnoria.hschefu.oa.oasystem.module.map.vo.ChoosedSalesmanEvent
import com.elnoria.hschefu.oa.oasystem.module.map.vo.SalesmanDataVo
import com.elnoria.hschefu.oa.oasystem.module.map.vo.SalesmanVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseFragment

import kotlinx.android.synthetic.main.fragment_recyclerview.*
import kotlinx.android.synthetic.main.item_salesman.view.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.onClick

class SalesmanFragment : BaseFragment() {


    companion object {
        // type 1001 线下  1002 线上
        const val TYPE_OFFLINE: Int = 1001
        const val TYPE_ONLINE: Int = 1002

        private const val KEY_TYPE = "type"
        private const val KEY_DEPT_ID = "deptId"
        private const val PAGE_START: Int = 1

        /**
         * Create the fragment this way, since onViewInit reads the arguments with a non-null
         * assertion and would throw without them.
         */
        fun getFragment(type: Int, deptId: Int): SalesmanFragment {
            return SalesmanFragment().apply {
                arguments = Bundle().also {
                    it.putInt(KEY_TYPE, type)
                    it.putInt(KEY_DEPT_ID, deptId)
                }
            }
        }

    }

    /**
     * Page being requested, counted from PAGE_START; loadData sends it, and the success handler
     * uses it to choose between replacing and appending rows.
     */
    private var pageIndex: Int = PAGE_START
    private var type: Int = TYPE_ONLINE
    private var deptId: Int = 0
    private lateinit var adapter: BaseQuickAdapter<SalesmanVo, BaseViewHolder>
    private val pageSize: Int = 20

    override fun getLayoutId(): Int = R.layout.fragment_recyclerview

    override fun onViewInit() {
        type = arguments!!.getInt(KEY_TYPE, TYPE_ONLINE)
        deptId = arguments!!.getInt(KEY_DEPT_ID, 0)

        rv_content.layoutManager = LinearLayoutManager(activity)
        adapter = object : BaseQuickAdapter<SalesmanVo, BaseViewHolder>(R.layout.item_salesman, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: SalesmanVo) {
                // Name and mobile are joined by two spaces in one text view.
                helper.itemView.tv_name.text = "${item.userName}  ${item.userMobile}"
                // Picking a salesman publishes the choice and closes the screen
                helper.itemView.onClick {
                    EventBus.getDefault().post(ChoosedSalesmanEvent(item))
                    activity?.finish()
                }
            }
        }
        rv_content.adapter = adapter


        refresh_layout.setOnRefreshListener {
            // Going back to the first page makes the success handler replace the rows instead of
            // appending to them.
            pageIndex = 1
            loadData()
        }

        refresh_layout.setOnLoadmoreListener {
            // Incremented before the request and undone by onFailure, so if page 2 fails pageIndex
            // drops back to 1 and the next load-more asks for page 2 again.
            pageIndex++
            loadData()
        }

        loadData()
    }


    private fun loadData() {
        // Any type other than TYPE_ONLINE, including TYPE_OFFLINE, uses the offline endpoint.
        var interfaceUrl: String = if (type == TYPE_ONLINE) "queryOnlineSalesman" else "queryOfflineSalesman"
        val params: Map<String, Int> = mapOf("departmentId" to deptId, "pageNum" to pageIndex, "pageSize" to pageSize)

        RxHttpPost2.getInstance()
                .post<SalesmanDataVo>(interfaceUrl, params)
                .subscribe(object : TempObserver<SalesmanDataVo>() {
                    override fun onSuccess(data: SalesmanDataVo?) {

                        // Both indicators are ended whichever gesture started the request, because
                        // the handler does not track which one it was.
                        refresh_layout.finishRefresh()
                        refresh_layout.finishLoadmore()

                        // The total goes to the host only when the host is a SalesmanActivity,
                        // tagged with this list's type; a missing total is sent as 0.
                        if (activity is SalesmanActivity) {
                            (activity as SalesmanActivity).setManNumber(data?.totalNum ?: 0, type)
                        }


                        // A null or empty page leaves the current rows untouched.
                        if (data?.data?.isNotEmpty() ?: false) {
                            if (pageIndex == PAGE_START) {
                                adapter.replaceData(data!!.data)
                            } else {
                                adapter.data.addAll(data!!.data)
                                adapter.notifyDataSetChanged()
                            }
                        }
                        // Visibility depends on all rows held, not only on the page just received.
                        rl_empty.visibility = if (adapter.data.isNotEmpty()) View.GONE else View.VISIBLE
                    }

                    override fun onFailure(exception: HttpException?) {
                        refresh_layout.finishRefresh()
                        refresh_layout.finishLoadmore()
                        if (pageIndex > PAGE_START) {
                            pageIndex--
                        }
                        rl_empty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
                    }
                })
    }


    override fun onViewRefresh() {
    }

}
