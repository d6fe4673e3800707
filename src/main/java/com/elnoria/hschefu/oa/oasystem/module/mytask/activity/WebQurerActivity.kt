/*
 * Shows a server-rendered confirmation page for one workflow item and lets the user pass, reject
 * or terminate it. Callers launch it through start, which packs the flags and ids into the intent;
 * onViewInit reads them back before calling the base implementation, so getUrl and getBottomView
 * see the values. A bottom-bar button opens a BusinessAuditDialog, and the submitted memo is
 * routed by action name to one of three POST requests. Success sets RESULT_OK and finishes, so the
 * caller gets it under its requestCode; failure only shows a toast and leaves the screen open.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.ui.activity.WebActivity
import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.dialog.BusinessAuditDialog

class WebQurerActivity : WebActivity() {

    private var auditEnable = 0//是否可以审核 1可以审核

    /**
     * Nullable, but only ever assigned plain Int values here; null is treated the same as any
     * value other than 1.
     */
    private var terminateEnable : Int? = 0//是否可以终止流程 1可以终止

    private var id: String = ""

    private var taskId: String = ""

    private var processId: String = ""

    /**
     * A value of 0 hides the audit bar whatever the flags say; it stays 1 when the extra is
     * absent.
     */
    private var startType: Int = 1

    companion object {

        private const val KEY_AUDIT_ENABLE = "auditEnable"

        private const val KEY_TERMINATE_ENABLE = "terminateEnable"

        private const val KEY_ID = "id"

        private const val KEY_TASK_ID = "taskId"

        /**
         * Both start and onViewInit use this constant, so the stored key string only has to match
         * itself.
         */
        private const val KEY_PROCESS_ID = "processIid"

        private const val KEY_START_TYPE = "startType"

        /**
         * Launches for result; a null taskId is stored as an empty string, so the non-null read in
         * onViewInit succeeds for that key.
         */
        fun start(
            context: Activity,
            requestCode: Int,
            auditEnable : Int,
            terminateEnable:Int,
            id: String,
            taskId: String?,
            processId: String,
            startType: Int
        ) {
            context.startActivityForResult(
                Intent(context, WebQurerActivity::class.java).apply {
                    putExtra(KEY_AUDIT_ENABLE, auditEnable)
                    putExtra(KEY_TERMINATE_ENABLE, terminateEnable)
                    putExtra(KEY_ID, id)
                    putExtra(KEY_TASK_ID, taskId ?: "")
                    putExtra(KEY_PROCESS_ID, processId)
                    putExtra(KEY_START_TYPE, startType)
                },
                requestCode
            )
        }
    }

    override fun onViewInit() {
        intent.apply {
            try {
                auditEnable = IntentUtils.getIntExtra(this, KEY_AUDIT_ENABLE, 0)
                terminateEnable = IntentUtils.getIntExtra(this, KEY_TERMINATE_ENABLE, 0)
                // If any string extra is missing, the !! throws and the catch below logs it; the
                // fields after that point are skipped and keep their defaults ("" and startType
                // 1).
                id = getStringExtra(KEY_ID)!!
                taskId = getStringExtra(KEY_TASK_ID)!!
                processId = getStringExtra(KEY_PROCESS_ID)!!
                startType = getIntExtra(KEY_START_TYPE,1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Called after the extras are read so the base class works with the real ids and flags.
        super.onViewInit()
    }

    override fun getWebTitle(): String {
        return  "审核确认单"
    }


    /**
     * Concatenates webUrl, "oa/app-sure/", processId and the token with no extra separator, e.g.
     * base "B/" gives "B/oa/app-sure/P1/T"; webUrl must end with a slash.
     */
    override fun getUrl(): String {
        return String.format(
            "%soa/app-sure/%s/%s", EnvironmentHelper.webUrl,
            processId, SharedPreferenceUtil.loadToken()
        )
    }

    /***
     * 查询单底部显示的按钮
     */
    override fun getBottomView(): View? {
        // startType 0 always falls back to the base bottom view, before either flag is checked.
        if (startType == 0) {
            return super.getBottomView()
        }
        // The bar appears when either flag is 1; pass and reject show only when auditEnable is 1,
        // and breakOff only when terminateEnable is 1.
        if (auditEnable == 1 || terminateEnable != null && terminateEnable == 1) {
            // fl_bottom is passed only for layout params; with attachToRoot false the returned
            // view is not attached here.
            return  LayoutInflater.from(this).inflate(
                R.layout.include_bottom_web_qurer, findViewById<FrameLayout>(R.id.fl_bottom), false
            ).apply {
                // Example: auditEnable 0 and terminateEnable 1 show only the breakOff button.
                findViewById<View>(R.id.btn_breakOff).visibility = if (terminateEnable != null && terminateEnable == 1) View.VISIBLE else View.GONE
                findViewById<View>(R.id.btn_breakOff).setOnClickListener(listener)
                findViewById<View>(R.id.btn_reject).visibility = if (auditEnable == 1) View.VISIBLE else View.GONE
                findViewById<View>(R.id.btn_pass).visibility = if (auditEnable == 1) View.VISIBLE else View.GONE
                findViewById<View>(R.id.btn_reject).setOnClickListener(listener)
                findViewById<View>(R.id.btn_pass).setOnClickListener(listener)
            }
        } else {
            return super.getBottomView()
        }
    }

    /**
     * Shared by all three buttons; reject and breakOff require a memo, while pass does not.
     */
    private val listener : View.OnClickListener = View.OnClickListener {
        when (it.id) {
            R.id.btn_pass -> {
                createAuditAlertDialog("pass", false)
            }
            R.id.btn_reject -> {
                createAuditAlertDialog("reject", true)
            }
            R.id.btn_breakOff -> {
                createAuditAlertDialog("breakOff", true)
            }
        }
    }


    /**
     * 审核弹框
     */
    private fun createAuditAlertDialog(auditType:String,isNeedMemo:Boolean) {
        // The auditType strings chosen by the listener must match the branches below; any other
        // string makes submit do nothing.
        BusinessAuditDialog.Builder(this)
            .setOnSubmitListener(object : BusinessAuditDialog.OnSubmitListener {
                override fun onSubmit(memo: String) {
                    when (auditType) {
                        "reject" -> {
                            rejectBusiness(memo)
                        }
                        "pass" -> {
                            passBusiness(memo)
                        }
                        "breakOff" -> {
                            breakOffBusiness(memo)
                        }
                    }
                }
            })
            .setNeedMemo(isNeedMemo)
            .create()
            .show()

    }

    /**
     * 驳回
     */
    private fun rejectBusiness(memo: String) {
        //拼接参数
        val  params = HashMap<String, Any?>().apply {
            put("id", id)
            put("taskId", taskId)
            put("memo", memo)
            // Reject also sends fixed isLiability and isSpecial values of 0 and an explicit null
            // toUserId entry.
            put("isLiability", 0)
            put("isSpecial", 0)
            put("toUserId", null)
        }


        // The first argument names the server action; on success the result is set before finish
        // so the caller receives RESULT_OK.
        RxHttpPost2.getInstance().post("rejectTask",params)
            .subscribe(object : TempObserver<Any>(){
                override fun onSuccess(baseResponse: Any?) {
                    ToastUtil.showToast("操作成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onFailure(e: HttpException) {
                    // Failure leaves the activity open, so the user can submit again.
                    ToastUtil.showToast("操作失败")
                }

            })
    }

    /**
     * 审核通过
     */
    private fun passBusiness(memo: String) {
        //拼接参数
        val  params = HashMap<String, Any?>().apply {
            // Pass sends only the item ids and the memo.
            put("id", id)
            put("taskId", taskId)
            put("memo", memo)
        }

        RxHttpPost2.getInstance().post("passTask",params)
            .subscribe(object : TempObserver<Any>(){
                override fun onSuccess(baseResponse: Any?) {
                    ToastUtil.showToast("操作成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onFailure(e: HttpException) {
                    ToastUtil.showToast("操作失败")
                }

            })

    }

    /**
     * 终止流程
     */
    private fun breakOffBusiness(memo: String) {
        //拼接参数
        val  params = HashMap<String, Any?>().apply {
            put("id", id)
            put("taskId", taskId)
            put("memo", memo)
        }

        // Termination uses the same id, taskId and memo shape as pass, under a different action
        // name.
        RxHttpPost2.getInstance().post("terminateTask",params)
            .subscribe(object : TempObserver<Any>(){
                override fun onSuccess(baseResponse: Any?) {
                    ToastUtil.showToast("操作成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onFailure(e: HttpException) {
                    ToastUtil.showToast("操作失败")
                }

            })
    }


}
