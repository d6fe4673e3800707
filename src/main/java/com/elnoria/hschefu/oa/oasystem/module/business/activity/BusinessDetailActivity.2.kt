package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.CommTipDialog
import org.jetbrains.anko.onClick

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {

    private lateinit var mBusinessId: String
    private lateinit var mTaskId: String

    private var mStartType = -1
    private var justVideoSign = false

    private var segmentNo: String? = null
    private var flowInstId = 0
    var detailVo: BusinessDetailVo? = null

    internal val relationship = ArrayList<HashMap<String, String>>()
    private var node: String? = null

    override fun onViewInit() {
        val title = findViewById<TextView>(R.id.title_label)
        title.text = "业务单详情"

        checkEditMode(false)

        val back = findViewById<ImageView>(R.id.toolbar_back)
        back.onClick {
            onBackPressed()
        }

        // Cancel discards edits by rebinding the presenter's cached detail and making it the
        // current `detailVo` again.
        findViewById<TextView>(R.id.tv_cancel_button).setOnClickListener {
            checkEditMode(false)

            val businessDetail = mPresenter.cachedBusinessDetail
            detailVo = businessDetail
            bindCommonLayout(businessDetail)
        }

        findViewById<TextView>(R.id.save_button).setOnClickListener {
            save()
        }
        mStartType = IntentUtils.getIntExtra(intent, "START_TYPE", -1)

        // The report section is hidden only when the start type is 0.
        findViewById<LinearLayout>(R.id.ll_report).visibility = (if (mStartType != 0) View.VISIBLE else View.GONE)


        val businessId = intent.getStringExtra("BUSINESS_ID")
        mTaskId = (if (intent.hasExtra("TASK_ID")) intent.getStringExtra("TASK_ID") else "")!!
        // -1 means START_TYPE was absent. Without a start type or business id the screen closes,
        // and `mBusinessId` stays uninitialised, so it must not be read outside this else branch.
        if (mStartType == -1 || businessId == null) {
            finish()
        } else {
            flowInstId = intent.getIntExtra("UPDATE_FLOW_ID", 0)

            // Only the key's presence matters here; its value is ignored.
            if (intent.hasExtra("JUST_VIDEO_SIGN")) {
                justVideoSign = true
            }

            if (intent.hasExtra("UNABLE_SIGN_DESC")) {
                val desc = intent.getStringExtra("UNABLE_SIGN_DESC")
                if (!desc.isNullOrBlank()) {
                    CommTipDialog(this, desc!!).show()
                }
            }
            if (intent.hasExtra("SEGMEN_NO")) {
                segmentNo = intent.getStringExtra("SEGMEN_NO")
            }
            if (intent.hasExtra("node")) {
                node = intent.getStringExtra("node")
            }
            mBusinessId = businessId
            BusinessUtil.getSysValues({
                relationship.addAll(it)
                // The detail query runs only after the relationship config has loaded, so
                // `relationship` is filled before any result is bound. If loading fails, the
                // screen closes instead.
                mPresenter.queryBusinessDetail(mStartType, mBusinessId, mTaskId, flowInstId, node)
            }) {
                ToastUtil.showToast("获取关系配置数据为空，请重新进入页面。")
                finish()
            }

            findViewById<TextView>(R.id.tv_contract).onClick {
                // Until the detail has loaded, the contract screen is opened with an empty id.
                val lId = detailVo?.lId ?: ""
                ContractActivity.start(this@BusinessDetailActivity, lId)
            }
        }
    }
}
