package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.local.Step
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.OnlyImageDataActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.RejectedUpdateInfoActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.SupplementInfoListActivity
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

/**
 * 业务单据详情
 */
@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(),BusinessDetailContract.View {

    /**
     * Start types 0, 2 and 4 are the ones branched on here. The default -1 matches none of them.
     */
    private var mStartType = -1
    private var justVideoSign:Boolean = false

    /**
     * This request code is shared by every supplement screen started below.
     */
    private val UPLOAD_DATA = 0x2

    // 根据单据详情设置底部操作按钮
    private fun initBottomApplyLayout(businessDetailVo: BusinessDetailVo) {
        // Nothing is changed here, so buttons keep whatever visibility the layout or an earlier
        // call gave them.
        if (justVideoSign){
            return
        }
        // A reconsideration flag outranks every other state. A null flag counts as 0, meaning
        // disabled. This branch returns early, so the bottom-bar visibility block at the end never
        // runs for it.
        if ((businessDetailVo.reconsiderationApplyEnable ?: 0) == 1 //复议申请
            || businessDetailVo.reconsiderationAuditEnable ?: 0 == 1//复议审核
        ){
            findViewById<Button>(R.id.btn_apply).visibility = View.VISIBLE
            findViewById<View>(R.id.include_bottomOperation).visibility  =View.VISIBLE
            // When both reconsideration flags are 1, the apply wording and type 1 are used. Type 2
            // is used only for audit alone.
            findViewById<Button>(R.id.btn_apply).text = if ((businessDetailVo.reconsiderationApplyEnable ?: 0) == 1) "申请复议" else "开始办理"
            findViewById<Button>(R.id.btn_apply).onClick {
                startActivity<ReconsiderActivity>(
                    "requestId" to businessDetailVo.lId,
                    "taskId" to businessDetailVo .taskId,
                    "type" to if ((businessDetailVo.reconsiderationApplyEnable ?: 0) == 1) 1 else 2
                )
            }
            return
        }

        when {
            // Start type 2, or type 0 with a rejected document, opens the rejected-update screen.
            // Like the type 4 branch, it returns before the final visibility block and shows the
            // bottom bar itself.
            mStartType == 2  || (mStartType==0 &&businessDetailVo.isRejected())-> {//被拒绝
                findViewById<Button>(R.id.btn_rejected).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_rejected).onClick {
                    // 9922 is the request code for the rejected-update screen.
                    RejectedUpdateInfoActivity.start(this,9922,businessDetailVo.lId)
                }
                findViewById<View>(R.id.include_bottomOperation).visibility =View.VISIBLE
                return
            }
            mStartType == 4 ->{ //驳回
                var rejectTv = findViewById<Button>(R.id.btn_reject)
                rejectTv.text = "驳回"
                findViewById<View>(R.id.include_bottomOperation).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_verify).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_breakOff).visibility = View.GONE
                findViewById<Button>(R.id.btn_reject).onClick {
                    createAuditAlertDialog(businessDetailVo.lId,businessDetailVo.taskId,
                        "rejectUpdateAudit",true,"请输入驳回理由，不超过20字")
                }
                findViewById<Button>(R.id.btn_pass).onClick {
                    passUpdateAudit()
                }
                return
            }
            (businessDetailVo.addApplyEnable ?:0) == 1 -> {//补充信息
                findViewById<Button>(R.id.btn_supplement).visibility = View.VISIBLE
                // Only the first enabled supplement step wins, in this order: phone audit, after
                // credit, after audit, after finish. If none is enabled, the button stays hidden.
                when{
                    businessDetailVo.fillphoneAuditEnable ?:0 == 1 -> { //填写电审信息
                        findViewById<LinearLayout>(R.id.ll_verify).visibility = View.GONE
                        findViewById<Button>(R.id.btn_supplement).text = "补充电审资料"
                        findViewById<Button>(R.id.btn_supplement1).text = "补充电审资料"
                        findViewById<Button>(R.id.btn_supplement).onClick {
                            OnlyImageDataActivity.startForResultAction(this,true,Step.PHONE_AUDIT.name,UPLOAD_DATA,businessDetailVo)
                        }
                    }
                    businessDetailVo.fillInfoAfterCreditEnable ?:0 == 1 ->{ //征信后补充
                        findViewById<LinearLayout>(R.id.ll_verify).visibility = View.GONE
                        findViewById<Button>(R.id.btn_supplement).text = "补充信息 (征信后)"
                        findViewById<Button>(R.id.btn_supplement1).text = "补充信息 (征信后)"
                        findViewById<Button>(R.id.btn_supplement).onClick {
                            SupplementInfoListActivity.startForResult(this,businessDetailVo.taskId,businessDetailVo.lId,TextUtils.equals("1",businessDetailVo.loanAmountType),UPLOAD_DATA,businessDetailVo.newcar !=null && 1==businessDetailVo.newcar,businessDetailVo.loanChannel)
                        }
                    }
                    businessDetailVo.fillInfoAfterAuditEnable ?:0 == 1 ->{ //审核后补充
                        findViewById<LinearLayout>(R.id.ll_verify).visibility = View.GONE
                        findViewById<Button>(R.id.btn_supplement).text = "补充信息 (审核后)"
                        findViewById<Button>(R.id.btn_supplement1).text = "补充信息 (审核后)"
                        findViewById<Button>(R.id.btn_supplement).onClick {
                            OnlyImageDataActivity.startForResultAction(this,true,Step.AFTER_AUDIT.name,UPLOAD_DATA,businessDetailVo)
                        }
                    }
                    businessDetailVo.fillInfoAfterFinishEnable ?:0 == 1 ->{//完成后补充
                        findViewById<LinearLayout>(R.id.ll_verify).visibility = View.GONE
                        findViewById<Button>(R.id.btn_supplement).text = "补充信息 (完成后)"
                        findViewById<Button>(R.id.btn_supplement1).text = "补充信息 (完成后)"
                        findViewById<Button>(R.id.btn_supplement).onClick {
                            OnlyImageDataActivity.startForResultAction(this,true,Step.AFTER_FINISH.name,UPLOAD_DATA,businessDetailVo)
                        }
                    }
                    else ->{
                        findViewById<Button>(R.id.btn_supplement).visibility = View.GONE
                    }
                }
                // Related-person entry outranks company contract signing, which outranks ordinary
                // signing. Only the ordinary signing branch keeps ll_btnGroup visible.
                if (1 == businessDetailVo.rstageAddRelatedPersonEnable) { //补录关联人
                    findViewById<LinearLayout>(R.id.ll_btnGroup).visibility = View.GONE
                    findViewById<Button>(R.id.btn_to_contract).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btn_to_contract).text = "补录关联人"
                    findViewById<Button>(R.id.btn_to_contract).onClick {
                        startActivity(Intent(this, AddRelatedPersonActivity::class.java).apply {
                            // The id is sent as an Int extra, converted from lId.
                            putExtra("id", businessDetailVo.lId.toInt())
                        })
                    }
                } else if (1 == businessDetailVo.signContractCompanyEnable) { //公司合同签署
                    findViewById<LinearLayout>(R.id.ll_btnGroup).visibility = View.GONE
                    findViewById<Button>(R.id.btn_to_contract).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btn_to_contract).text = "合同签署（公司）"
                    findViewById<Button>(R.id.btn_to_contract).onClick {
                        SelectPeopleActivity.start(this, businessDetailVo.lId)
                    }
                } else {
                    if (1 == businessDetailVo.signContractEnable) { //签署
                        findViewById<LinearLayout>(R.id.ll_btnGroup).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_verify).visibility = View.GONE
                        if (findViewById<Button>(R.id.btn_supplement).visibility == View.VISIBLE) {
                            findViewById<Button>(R.id.btn_supplement).visibility = View.GONE
                            findViewById<Button>(R.id.btn_supplement1).visibility = View.VISIBLE
                        } else {
                            findViewById<Button>(R.id.btn_supplement1).visibility = View.GONE
                        }
                        findViewById<Button>(R.id.btn_Sign).text = "合同签署"
                        findViewById<Button>(R.id.btn_Sign).onClick {
                            startEStageSign(2)
                        }
                        findViewById<Button>(R.id.btn_supplement1).onClick {
                            findViewById<Button>(R.id.btn_supplement).performClick()
                        }

                        // The QR-code signing button is shown only for orderType 2 and never
                        // hidden here.
                        if (businessDetailVo.orderType == 2) {
                            findViewById<Button>(R.id.btnSignContract).visibility = View.VISIBLE
                            findViewById<Button>(R.id.btnSignContract).setOnClickListener(View.OnClickListener { // 合同签署
                                getQrCodeUrl()
                            })
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_btnGroup).visibility = View.GONE
                    }
                }
                // This is hidden on every pass first. It shows again only for eStages 3 with an
                // orderType other than 1.
                findViewById<Button>(R.id.btn_to_Sign).visibility = View.GONE
                if (businessDetailVo.eStages ==3
                    && businessDetailVo.orderType != 1){
                    findViewById<Button>(R.id.btn_to_Sign).visibility =View.VISIBLE
                    findViewById<Button>(R.id.btn_to_Sign).onClick {
                        startEStageSign(1)
                    }
                }
            }
        }
        when{
            (businessDetailVo.addApplyEnable ?:0)==1 ->{
                // This is reached only when no branch above returned. Any one of add, audit or
                // terminate enabled keeps the bottom bar visible, checked in that order.
                findViewById<View>(R.id.include_bottomOperation).visibility =View.VISIBLE
            }
            (businessDetailVo.auditEnable ?:0) ==1 ->{
                findViewById<View>(R.id.include_bottomOperation).visibility =View.VISIBLE

            }
            (businessDetailVo.terminateEnable ?:0) ==1 ->{
                findViewById<View>(R.id.include_bottomOperation).visibility =View.VISIBLE
            }
            else ->{
                findViewById<View>(R.id.include_bottomOperation).visibility =View.GONE
            }
        }
    }

    companion object

}
