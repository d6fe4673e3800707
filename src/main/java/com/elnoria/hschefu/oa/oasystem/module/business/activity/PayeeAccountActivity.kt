/*
 * Lists the payee accounts for the business id passed as "id", fetched from the "getPayeeAccount"
 * endpoint and shown in a RecyclerView. Tapping an account posts that PayeeAccountVo on the
 * default EventBus and closes the screen, so the choice reaches only registered subscribers rather
 * than an activity result.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.business.adapter.PayeeAccountAdapter
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PayeeAccountVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

import org.greenrobot.eventbus.EventBus

class PayeeAccountActivity : BaseActivity() {
    private var mBusinessId = ""
    private var mAdapter: PayeeAccountAdapter = PayeeAccountAdapter()
    override fun getLayoutId(): Int {
        return R.layout.activity_payee_account
    }

    override fun onViewInit() {
        findViewById<ImageView>(R.id.ivBarBack).setOnClickListener { finish() }
        // The !! makes the screen crash if it is started without an "id" extra.
        mBusinessId = intent.getStringExtra("id")!!
        findViewById<RecyclerView>(R.id.rvAccount).adapter = mAdapter
        getData()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position]
            EventBus.getDefault().post(item)
            finish()
        }
    }

    private fun getData() {
        var map = HashMap<String, String>()
        map.put("id", mBusinessId)
        // The dialog is shown both here and again on subscribe; both success and failure hide it,
        // and a failure leaves the list empty.
        LoadingDialog.showLoadingDialog(this, "获取数据中...", false)
        RxHttpPost2.getInstance().post("getPayeeAccount", map).doOnSubscribe {
            LoadingDialog.showLoadingDialog(this, "获取数据中...", false)
        }.subscribe(object : TempObserver<List<PayeeAccountVo>>() {
            override fun onSuccess(response: List<PayeeAccountVo>?) {
                LoadingDialog.hideLoadingDialog()
                mAdapter.setNewData(response)
            }

            override fun onFailure(e: HttpException?) {
                LoadingDialog.hideLoadingDialog()
            }
        })
    }

    override fun onViewRefresh() {
    }
}
