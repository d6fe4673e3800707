/*
 * Shows one approval request, loaded by the id passed in the launching intent, and lets the user
 * approve or reject it. onCreate checks the id, init sets up the toolbar, and getApplyDetail
 * starts an asynchronous fetch. On success the fetch stores the result in bean and calls
 * bindDetail, which fills the views and attaches the button listeners. Both buttons call
 * auditApply, which sends the same id and second argument 2 as the fetch.
 */
package com.elnoria.hschefu.staff.core.message.apply

import android.app.Activity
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
import kotlinx.android.synthetic.main.activity_examine_business_detail.*

class ExamineBusinessDetailActivity : BaseActivity() {

    // Set once in onCreate and reused by both requests; it is non-null whenever either request
    // runs.
    private var applyId: String? = null

    var bean: ApplyDetailBean? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_examine_business_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // A missing extras bundle fails at !!, and a missing "id" throws on the next line.
            // Both end in the catch, whose return keeps init and the fetch from running on a
            // finishing screen.
            applyId = intent.extras!!.getString("id")
            applyId ?: throw Exception("错误的线索")
        } catch (e: Exception) {
            TToast(this, "未知错误，请重试")
            finish()
            return
        }

        init()
        getApplyDetail()
    }

    private fun getApplyDetail() {
        ApiService.getInstance().getApplyDetail(applyId, 2)
            .enqueue(object : BaseCallBack<Resps<ApplyDetailBean>>() {
                override fun onSuccess(response: Resps<ApplyDetailBean>) {
                    super.onSuccess(response)
                    bean = response.data
                    bindDetail()
                }
            })
    }

    private fun bindDetail() {
        // Safe calls leave the text empty when the response carries no data.
        apply_name.text = bean?.auditContent
        apply_time.text = TimeUtils.dateFormat(bean?.applyTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm")
        apply_state.text = bean?.auditStatus
        examine_name.text = bean?.auditName
        before_salesman.text = bean?.lastUserName
        after_salesman.text = bean?.acceptUserName
        apply_reason.text = bean?.transferReason

        business_name.text = bean?.transName ?: null
        // Listeners are attached only after the detail arrives. The ok button sends result 2 and
        // the cancel button sends 3.
        ok_button.setOnClickListener {
            auditApply(2)
        }
        cancel_button.setOnClickListener {
            auditApply(3)
        }
    }

    private fun auditApply(result: Int) {
        ApiService.getInstance().auditApply(applyId, 2, result)
            .enqueue(object : BaseCallBack<Resps<Any>>() {
                override fun onSuccess(response: Resps<Any>) {
                    super.onSuccess(response)
                    // Reached only on success, so the caller gets RESULT_OK only when the audit
                    // went through; otherwise the screen stays open.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

    private fun init() {
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        title_label.text = "需我审批"
        btnRight.visibility = View.GONE
    }

}
