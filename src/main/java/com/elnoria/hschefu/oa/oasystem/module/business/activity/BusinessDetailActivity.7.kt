package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.RadioButton
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.vo.AreaManagerVo
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.IOSTextDialog
import com.elnoria.hschefu.oa.oasystem.widget.dialog.BusinessAuditDialog
import java.util.HashMap
import java.util.LinkedHashMap

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {

    private val map:LinkedHashMap<String, String> = LinkedHashMap()
    //审核流程Id
    private var flowInstId: Int = 0
    //商户段
    private var segmentNo:String? = null
    private var selectManager:AreaManagerVo? = null

    //审核弹窗
    private fun createAuditAlertDialog(businessId: String, taskId: String, auditType: String, isNeedMemo: Boolean, hint: String?= null) {
        //商户段为 6 或 7 且审核通过时，勾选了 rb_l_yes 必须先选择省区经理
        if (arrayOf("6", "7").contains(segmentNo) && auditType == "pass"){
            val rbPassLYes = findViewById<RadioButton>(R.id.rb_l_yes)
            // This check runs before the dialog opens; a null segmentNo matches neither "6" nor
            // "7", so the check is skipped.
            if (rbPassLYes.isChecked && selectManager == null){
                ToastUtil.showToast("请选择省区经理")
                return
            }
        }

        BusinessAuditDialog.Builder(this)
                .setOnSubmitListener(object : BusinessAuditDialog.OnSubmitListener {
                    override fun onSubmit(memo: String) {
                        // An auditType outside these five does nothing on submit.
                        when(auditType){
                            "breakOff" -> mPresenter.breakOffBusiness(businessId, taskId, memo)
                            "reject" -> mPresenter.rejectBusiness(businessId, taskId, memo)
                            "pass" -> {
                                // Radio states are read at submit time, so changes made while the
                                // dialog is open are what get sent.
                                val isLinkWx = if (findViewById<RadioButton>(R.id.rb_l_yes).isChecked) 1 else 0
                                val isAgain = if (findViewById<RadioButton>(R.id.rb_s_yes).isChecked) 1 else 0
                                // A manager id is sent only when linking is chosen and a manager
                                // was picked; otherwise null is passed even if a manager was
                                // picked earlier.
                                val mId = if (isLinkWx == 1 && selectManager != null) selectManager!!.id else null
                                mPresenter.passBusiness(businessId, taskId, memo, isLinkWx, isAgain, mId)
                            }
                            "rejectUpdateAudit" -> mPresenter.rejectUpdateAuditBusiness(flowInstId, memo)
                            "passUpdateAudit" -> mPresenter.passUpdateAuditBusiness(flowInstId)
                        }
                    }
                })
                .setNeedMemo(isNeedMemo)
                .setHint(hint)
                .create()
                .show()
    }

    //修改审核弹窗
    private fun passUpdateAudit() {
        IOSTextDialog.Builder(this)
                .setContentText("确定通过审核？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmListener(View.OnClickListener {
                    mPresenter.passUpdateAuditBusiness(flowInstId)
                })
                .create()
                .show()
    }

    //获取Map中key值
    private fun getRelationshipKey(map: HashMap<String, String>, value: String?): String {
        if (value == null){
            return ""
        }
        val iter = map.keys
        for (key in iter) {
            // Returns the first key with this value, in the map's iteration order.
            if (map[key] == value) {
                return key
            }
        }
        // Returns "" both for a null value and for no match.
        return ""
    }
}
