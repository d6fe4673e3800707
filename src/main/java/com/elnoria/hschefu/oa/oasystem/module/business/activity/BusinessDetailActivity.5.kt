package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.content.Intent
import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.getbase.floatingactionbutton.FloatingActionButton
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.UploadImagesActivity
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.CommDialog
import com.elnoria.hschefu.oa.oasystem.widget.Spanny
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.tellalix.estages.EstagesUtils
import org.jetbrains.anko.onClick

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {

    private var detailVo: BusinessDetailVo? = null

    private var justVideoSign: Boolean = false


    private fun initQueryQueueNumber(businessDetailVo: BusinessDetailVo) {
        // All pull gestures start disabled; only load-more is turned back on, and only when bank
        // progress is enabled, so pulling up re-queries the queue count.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadmore(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableAutoLoadmore(false)
        if (businessDetailVo.bankProgressEnable){
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadmore(true)
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadmoreListener(object :OnLoadmoreListener{
                override fun onLoadmore(layout: RefreshLayout?) {
                    queryQueueNumber()
                }
            })
            // Queries once immediately so the tip is filled without waiting for a pull.
            queryQueueNumber()
        }
    }

    private fun queryQueueNumber(){
        // Both parameters come from detailVo and are sent as null if it has not been set yet.
        RxHttpPost2.getInstance().post("queryQueueNumber", mapOf("id" to detailVo?.lId,"queueName" to detailVo?.videoQueueName))
                .doOnSubscribe { }
                .subscribe(object :TempObserver<Double>(){
                    override fun onSuccess(response: Double?) {
                        findViewById<TextView>(R.id.tv_queue_tips).visibility=View.VISIBLE
                        // A null response leaves the count blank, and a fractional value is
                        // truncated toward zero before display, e.g. 12.0 shows as "12" and 3.7 as
                        // "3".
                        val number = response?.toLong()?.toString()?:""
                        val spanny = Spanny("温馨提示：当前面签排队人数为${number}人")
                        // Highlight the queue count within the tip text
                        spanny.findAndSpan(number, Spanny.GetSpan { ForegroundColorSpan(Color.RED) })
                        findViewById<TextView>(R.id.tv_queue_tips).text = spanny
                        // Load-more is finished on both success and failure so the pull-up
                        // indicator never stays spinning.
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore()
                    }

                    override fun onFailure(e: HttpException) {
                        findViewById<TextView>(R.id.tv_queue_tips).visibility=View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore()
                    }

                })
    }

    /**
     * 视频面签
     */
    internal fun launchHrVideo() {
        try {
            // Nothing is launched when detailVo or its faceSignVo is null.
            detailVo?.faceSignVo?.let {
                EstagesUtils.startERemoteVideo(this,
                        1,
                        it.icbcBaseId.toString(),
                        it.videoBankCode,
                        it.assurerNo,
                        it.regFrom,
                        it.esbUrl,
                        it.userType,
                        it.businessType,
                        it.idCard,
                        it.userName,
                        it.carType,
                        it.loanAmount,
                        it.actualLoanAmount,
                        it.instalmentNum,
                        it.firstMoney,
                        it.installmentMoney,
                        it.serviceFee,
                        it.carPrice,
                        it.capital.toString())
            }
        } catch (e: Exception) {
            // Any exception thrown while building the arguments or starting the video is reported
            // with this toast instead of crashing.
            Toast.makeText(this, "业务类型参数有误", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * A missing loan amount asks the user to confirm and runs the action only on confirm; a known
     * amount with startVideo false shows a notice with no way to proceed; otherwise the action
     * runs at once.
     */
    internal fun checkLoanAmount(businessDetailVo: BusinessDetailVo, function: () -> Unit) {

        if (businessDetailVo.loanAmount == null) {
            CommDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("请先确认你的贷款金额是否符合视频面签要求？")
                    .setCancelButton("取消", null)
                    .setConfirmButton("确定", CommDialog.OnClickListener { function() })
                    .show()
            return
        } else
            if (!businessDetailVo.startVideo) {
            CommDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("你的贷款金额不符合视频面签要求。")
                    .setCancelButton("取消", null)
                    .show()
        } else {
            function()
        }
    }


    
    private fun bindTaskLayout(businessDetailVo: BusinessDetailVo) {
        // GPS message and car GPS views are always hidden here, whatever the detail data says.
        findViewById<TextView>(R.id.tv_gps_message).visibility = View.GONE
        findViewById<TextView>(R.id.tv_car_gps).visibility = View.GONE
        initFloatingLayout(businessDetailVo)
        initBottomLayout(businessDetailVo)
        initBottomApplyLayout(businessDetailVo)
    }

    private fun initFloatingLayout(businessDetailVo: BusinessDetailVo) {
        // In video-sign-only mode the upload buttons are left untouched.
        if (justVideoSign) return
        businessDetailVo.uploadCreditEnable = 1
        if (businessDetailVo.uploadCreditEnable == 1) {
            findViewById<View>(R.id.include_floatingOperation).visibility = View.VISIBLE
            // All three roles share request code 4; the "type" extra (1 main borrower, 2 spouse, 3
            // guarantor) tells the results apart.
            findViewById<FloatingActionButton>(R.id.floatingActionButton_loaner).onClick {
                    startActivityForResult(Intent(this@BusinessDetailActivity, UploadImagesActivity::class.java)
                        .putExtra("laber", "主贷人")
                        .putExtra("type", 1)
                        .putExtra("taskId", businessDetailVo.taskId)
                        .putExtra("id", businessDetailVo.lId)
                    ,4)
            }
            findViewById<FloatingActionButton>(R.id.floatingActionButton_spouse).onClick {
                    startActivityForResult(Intent(this@BusinessDetailActivity, UploadImagesActivity::class.java)
                        .putExtra("laber", "配偶")
                        .putExtra("type", 2)
                        .putExtra("taskId", businessDetailVo.taskId)
                        .putExtra("id", businessDetailVo.lId),4)
            }

            findViewById<FloatingActionButton>(R.id.floatingActionButton_guarantor).onClick {
                    startActivityForResult(Intent(this@BusinessDetailActivity, UploadImagesActivity::class.java)
                        .putExtra("laber", "担保人")
                        .putExtra("type", 3)
                        .putExtra("taskId", businessDetailVo.taskId)
                        .putExtra("id", businessDetailVo.lId),4)
            }

        }
    }


    private fun initBottomLayout(businessDetailVo: BusinessDetailVo) {
        // In video-sign-only mode the audit and terminate controls are left untouched.
        if (justVideoSign) return
        if (businessDetailVo.auditEnable == 1) {
            findViewById<Button>(R.id.btn_supplement).visibility = View.GONE
            // Reject and break-off pass true as the last argument; pass passes false.
            findViewById<Button>(R.id.btn_pass).onClick {
                    createAuditAlertDialog(businessDetailVo.lId, businessDetailVo.taskId, "pass", false)
            }
            findViewById<Button>(R.id.btn_reject).onClick{
                    createAuditAlertDialog(businessDetailVo.lId, businessDetailVo.taskId, "reject", true)
            }
        }
        // A null flag and any value other than 1 both hide the break-off button.
        if (businessDetailVo.terminateEnable == null || businessDetailVo.terminateEnable != 1) {
            findViewById<TextView>(R.id.btn_breakOff).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.btn_breakOff).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_breakOff).onClick{
                    createAuditAlertDialog(businessDetailVo.lId, businessDetailVo.taskId, "breakOff", true)
            }
        }
        // The verify bar is hidden only when neither audit nor terminate equals 1; a null flag
        // counts as not 1.
        if (businessDetailVo.auditEnable != 1 && businessDetailVo.terminateEnable != 1) {
            findViewById<LinearLayout>(R.id.ll_verify).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_verify).visibility = View.VISIBLE
        }

    }

}
