/*
 * Shows one application's transfer details. It reads the record id from the launching intent,
 * requests the detail from ApiService, and fills the text views when the response arrives.
 * onCreate runs init, which sets up the toolbar and then starts the request. bindDetail runs only
 * from the success callback, so bean stays null until then.
 */
package com.elnoria.hschefu.staff.core.message.apply

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.message.ApplyDetailBean
import com.elnoria.hschefu.staff.utils.TimeUtils

class ApplyBusinessDetailActivity : BaseActivity() {
    private var applyId: String? = null
    private var bean: ApplyDetailBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // A missing extras bundle throws here, and a missing "id" is turned into an explicit
            // throw below; both end in the catch, which shows a toast and finishes.
            applyId = intent.extras.getString("id")
            if (applyId == null) {
                throw Exception("错误的线索")
            }
        } catch (e: Exception) {
            TToast(this, "未知错误，请重试")
            finish()
        }
        init()
    }

    private fun init() {
        val toolbar = findViewById<ImageView>(R.id.toolbar_back)
        toolbar.setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.title_label).text = "我申请的"
        findViewById<TextView>(R.id.btnRight).visibility = View.GONE
        getApplyDetail()
    }

    private fun getApplyDetail() {
        // The call is asynchronous; on failure bindDetail never runs and the views keep their
        // layout defaults.
        ApiService.getInstance().getApplyDetail(applyId, 2).enqueue(object :
                BaseCallBack<Resps<ApplyDetailBean>>() {
            override fun onSuccess(response: Resps<ApplyDetailBean>) {
                super.onSuccess(response)
                bean = response.data
                bindDetail()
            }
        })
    }

    private fun bindDetail() {
        // Each field is read null-safely, so a null data or a null field sets that view's text to
        // null, which shows as empty.
        findViewById<TextView>(R.id.apply_name).text = bean?.auditContent
        findViewById<TextView>(R.id.apply_time).text = TimeUtils.dateFormat(bean?.applyTime,
                "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm")
        findViewById<TextView>(R.id.apply_state).text = bean?.auditStatus
        findViewById<TextView>(R.id.examine_name).text = bean?.auditName
        findViewById<TextView>(R.id.before_salesman).text = bean?.lastUserName
        findViewById<TextView>(R.id.after_salesman).text = bean?.acceptUserName
        findViewById<TextView>(R.id.apply_reason).text = bean?.transferReason
        findViewById<TextView>(R.id.business_name).text = bean?.transName

    }

    override fun getLayoutResource(): Int = R.layout.activity_apply_business_detail
}
