/*
 * Shows a list of ContractBean names fetched from the server for the request id that start passes
 * in. onViewInit binds an adapter to the shared list, then posts queryUnSignList with that id. On
 * success the results are appended to the same list and the adapter is told to redraw. The
 * subscription is kept so onDestroy can dispose of it.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ContractBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_authentication_ok.*
import kotlinx.android.synthetic.main.item_contract.view.*
import org.jetbrains.anko.onClick

class AuthenticationOkActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_authentication_ok
    }

    override fun onViewRefresh() {

    }

    /**
     * The adapter is given this list by reference, so rows appear only when results are appended
     * here and notifyDataSetChanged is called.
     */
    var list: ArrayList<ContractBean> = ArrayList()
    lateinit var adapter: BaseQuickAdapter<ContractBean, BaseViewHolder>
    private var disposable: Disposable? = null

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
    override fun onViewInit() {
        adapter = object : BaseQuickAdapter<ContractBean, BaseViewHolder>(R.layout.item_contract, list) {
            override fun convert(helper: BaseViewHolder, item: ContractBean) {

                helper.itemView.run {
                    tv_name.text = item.name
                    onClick {
                    }
                }
            }
        }
        rv_contract.layoutManager = LinearLayoutManager(this)
        rv_contract.adapter = adapter
        // If the activity was started without the requestId extra, getStringExtra returns null and
        // that null is sent as the value.
        disposable = RxHttpPost2.getInstance()
            .post<ArrayList<ContractBean>>("queryUnSignList",
                mapOf("requestId" to intent.getStringExtra("requestId"))
            ).subscribe(Consumer<ArrayList<ContractBean>> {
                list.addAll(it)
                adapter.notifyDataSetChanged()
            }, Consumer<Throwable> {
                // On failure the error is only printed, so the list stays empty.
                it.printStackTrace()
            })
    }

    companion object {

        /**
         * Puts requestId in the intent extra that onViewInit reads back for the query.
         */
        fun start(context: Context, requestId: String) {
            Intent(context, AuthenticationOkActivity::class.java)
                .apply {
                    putExtra("requestId", requestId)
                }.let {

                    context.startActivity(it)
                }
        }
    }
}
