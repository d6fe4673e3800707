/*
 * Displays the details of one application in read-only views. onCreate reads the application id
 * from the "id" extra. init wires the back button, hides the right toolbar button and starts
 * getApplyDetail. The request is asynchronous: its success callback stores the response data in
 * bean, then bindDetail copies each field into the layout's views.
 */
package com.elnoria.hschefu.staff.core.message.apply

import android.os.Bundle
import android.view.View

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.message.ApplyDetailBean
import com.elnoria.hschefu.staff.utils.TimeUtils
import kotlinx.android.synthetic.main.activity_apply_car_detail.*

class ApplyCarDetailActivity : BaseActivity() {
    private var applyId: String? = null
    private var bean: ApplyDetailBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // The !! makes a missing extras bundle throw just as a missing id does, so both cases
            // reach the catch, which shows a toast and calls finish().
            applyId = intent.extras!!.getString("id")
            if (applyId == null) {
                throw Exception("错误的线索")
            }
        } catch (e: Exception) {
            TToast(this@ApplyCarDetailActivity, "未知错误，请重试")
            finish()
        }
        init()
    }

    private fun init() {
        toolbar_back.setOnClickListener { onBackPressed() }
        title_label.text = "我申请的"
        btnRight.visibility = View.GONE
        getApplyDetail()
    }

    private fun getApplyDetail() {
        // The second argument is 1 here, while ApplyClueDetailActivity passes 0 to the same
        // endpoint.
        ApiService.getInstance().getApplyDetail(applyId, 1).enqueue(object : BaseCallBack<Resps<ApplyDetailBean>>() {
            override fun onSuccess(response: Resps<ApplyDetailBean>) {
                // Only the success path is overridden, so a failed request is handled entirely by
                // BaseCallBack.
                super.onSuccess(response)
                bean = response.data
                bindDetail()
            }
        })
    }

    private fun bindDetail() {
        // Every read goes through bean?., so a null data field sets null text instead of crashing.
        apply_name.text = bean?.auditContent
        // The time is parsed with the first pattern and written out with the second.
        apply_time.text = TimeUtils.dateFormat(bean?.applyTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm")
        apply_state.text = bean?.auditStatus
        examine_name.text = bean?.auditName
        before_business.text = bean?.transStore
        before_salesman.text = bean?.lastUserName
        after_business.text = bean?.toName
        after_salesman.text = bean?.acceptUserName
        apply_reason.text = bean?.transferReason
        car_name.text = bean?.transName
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_apply_car_detail
    }
}
