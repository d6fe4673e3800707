/*
 * Displays one application together with the clues it lists. onCreate requires an "id" extra and
 * closes early without it. init installs an ApplyClueAdapter over this activity's own list and
 * then calls getApplyDetail. On success, bindDetail fills the header fields and refills that same
 * list in place. The adapter holds the same reference, so it shows the new rows after
 * notifyDataSetChanged.
 */
package com.elnoria.hschefu.staff.core.message.apply

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.message.ApplyClueBean
import com.elnoria.hschefu.staff.bean.message.ApplyDetailBean
import com.elnoria.hschefu.staff.utils.TimeUtils
import kotlinx.android.synthetic.main.activity_clue_apply_detail.*

class ApplyClueDetailActivity : BaseActivity() {
    var bean: ApplyDetailBean? = null
    private var id: String? = null
    // Shared by reference with the adapter, so it must be changed in place, never reassigned, or
    // the adapter would keep showing the old list.
    private var list = ArrayList<ApplyClueBean>()
    private var adapter: ApplyClueAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        id = intent.getStringExtra("id")
        if (id == null) {
            ToastUtil.showToast("线索错误，请重试")
            finish()
            // Returning here skips init, so no adapter is installed and no request is made for a
            // screen that is closing.
            return
        }
        init()
    }

    private fun init() {
        toolbar_back.setOnClickListener { onBackPressed() }
        title_label.text = "我申请的"
        btnRight.visibility = View.GONE
        adapter = ApplyClueAdapter(list)
        clue_list.adapter = adapter
        clue_list.layoutManager = LinearLayoutManager(this)
        getApplyDetail()
    }

    private fun getApplyDetail() {
        // Passes 0 as the second argument, where ApplyCarDetailActivity passes 1.
        ApiService.getInstance().getApplyDetail(id, 0).enqueue(object : BaseCallBack<Resps<ApplyDetailBean>>() {
            override fun onSuccess(response: Resps<ApplyDetailBean>) {
                super.onSuccess(response)
                bean = response.data
                bindDetail()
            }
        })
    }

    private fun bindDetail() {
        apply_name.text = bean?.auditContent
        apply_time.text = TimeUtils.dateFormat(bean?.applyTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm")
        apply_state.text = bean?.auditStatus
        before_salesman.text = bean?.lastUserName
        after_salesman.text = bean?.acceptUserName
        examine_name.text = bean?.auditName
        apply_reason.text = bean?.transferReason
        // Cleared first, so a second bind replaces the rows instead of appending duplicates.
        list.clear()
        try {
            // If bean or its clueList is null, !! throws and the catch only logs it, so the list
            // stays empty.
            list.addAll(bean?.clueList!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs even after that failure, so the RecyclerView redraws from whatever the list holds,
        // which is zero rows in the null case.
        adapter?.notifyDataSetChanged()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_clue_apply_detail
    }


}
