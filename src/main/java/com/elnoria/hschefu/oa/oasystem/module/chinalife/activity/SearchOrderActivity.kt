/*
 * Lets the user search unassigned orders by text and claim one. tvSearch switches between a search
 * state and a reset state, tracked by mSearchTag. A search posts the query to "unassignedOrders"
 * and fills OrderAdapter with the results. Tapping an item child opens a confirmation dialog;
 * confirming posts "receiveTask" with that order's taskId and closes the screen on success.
 * initAdapter runs before setListener because the child-click listener is attached through the
 * nullable mAdapter, and it would silently be skipped if the adapter were still null.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.chinalife.adapter.OrderAdapter
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.UnassignedOrdersBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_search_order.*

class SearchOrderActivity : BaseActivity() {

    private var mAdapter: OrderAdapter?=null
    // True means the next tap on tvSearch searches; false means the tap clears the query, the hint
    // and the results instead.
    private var mSearchTag = true

    override fun getLayoutId(): Int = R.layout.activity_search_order

    override fun onViewInit() {
        initAdapter()
        setListener()
    }

    override fun onViewRefresh() {
    }

    private fun setListener(){
        ivBarBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
        tvSearch.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(mSearchTag){
                    search()
                }else{
                    // In the reset state, the button label, the hint and the empty list are
                    // restored to how they were before any search.
                    etSearch.setText("")
                    tvSearch.text = "搜索"
                    mSearchTag = true
                    tvHint.visibility = View.VISIBLE
                    tvHint.text = "输入客户姓名或身份证号搜索订单"
                    mAdapter?.setNewData(null)
                }
            }
        })
        mAdapter?.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View?,
                position: Int
            ) {
                AlertDialog.Builder(this@SearchOrderActivity)
                    .setTitle("提示")
                    .setMessage("是否领取订单？")
                    .setPositiveButton("确认", object :DialogInterface.OnClickListener{
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            // The item is looked up when the confirm button is pressed and cast to
                            // OrderBean. A null taskId throws at the `!!`.
                            val orderBean = adapter.data[position] as UnassignedOrdersBean.OrderBean
                            receiveOrder(orderBean.taskId!!)
                            p0?.dismiss()
                        }

                    })
                    .setNegativeButton("取消", object :DialogInterface.OnClickListener{
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            p0?.dismiss()
                        }

                    })
                    .create()
                    .show()
            }

        })
    }

    fun receiveOrder(taskId: Int){
        LoadingDialog.showLoadingDialog(this, "领取中...", false)
        val map = HashMap<String, Any>()
        map["taskId"] = taskId
        RxHttpPost2.getInstance().post("receiveTask", map)
            .subscribe(object :TempObserver<String>(){
                override fun onSuccess(data: String?) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast("认领成功！")
                    // The screen closes after a successful claim. On failure it stays open, so the
                    // user can try again.
                    finish()
                }

                override fun onFailure(exception: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast("认领失败！${exception?.msg}")
                }

            })
    }

    private fun search(){
        // An empty query returns early and leaves the button in the search state.
        etSearch.text?:return
        if(etSearch.text.length == 0)return
        // The button switches to the cancel state before the response arrives, so a second tap
        // clears the results rather than searching again.
        tvSearch.text = "取消"
        mSearchTag = false
        val searchQuery = etSearch.text.toString()
        val map = HashMap<String, Any>()
        map["query"] = searchQuery
        // Only the first page of up to 20 orders is requested. No further pages are loaded here.
        map["pageNum"] = 0
        map["pageSize"] = 20

        RxHttpPost2.getInstance().post("unassignedOrders", map).subscribe(object : TempObserver<UnassignedOrdersBean>(){
            override fun onSuccess(data: UnassignedOrdersBean?) {
                // isNullOrEmpty already covers the null list; an empty result shows the not-found
                // hint.
                if(data != null && data.list != null && !data.list.isNullOrEmpty()){
                    tvHint.visibility = View.GONE
                    mAdapter?.setNewData(data.list!!)
                }else{
                    tvHint.visibility = View.VISIBLE
                    tvHint.text = "未搜索到对应订单"
                }
            }

            override fun onFailure(exception: HttpException?) {
                // A failure shows the server message, if any, and then the same not-found hint as
                // an empty result.
                exception?.let {
                    ToastUtil.showToast(it.msg)
                }
                tvHint.visibility = View.VISIBLE
                tvHint.text = "未搜索到对应订单"
            }

        })
    }

    private fun initAdapter(){
        // The null check makes repeated calls reuse the adapter that is already bound to
        // rlSearchOrder.
        if (mAdapter == null){
            mAdapter = OrderAdapter()
            rlSearchOrder.adapter = mAdapter!!
        }
    }
}
